/*
 * One shared, lazily created list of listeners for a stopped scan; subscribing only appends, so a
 * listener added twice is kept twice.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners waiting for a scan to stop.
 */
public class IlIIIl {
    public final List<IlIIllIl> listeners = new ArrayList<>();

    public void subscribe(IlIIllIl listener) {
        listeners.add(listener);
    }

    private static class SingletonHelper {
        public static final IlIIIl INSTANCE = new IlIIIl();
    }

    public static IlIIIl getInstance() {
        return SingletonHelper.INSTANCE;
    }
}
