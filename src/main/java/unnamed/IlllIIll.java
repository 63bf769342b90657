/*
 * One shared, lazily created list of listeners for the scanner window closing; registering only
 * appends, so duplicates are kept twice.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners waiting for the scanner window to close.
 */
public class IlllIIll {
    public final List<llllllIl> listeners = new ArrayList<>();

    public void register(llllllIl listener) {
        listeners.add(listener);
    }

    private static class SingletonHelper {
        public static final IlllIIll INSTANCE = new IlllIIll();
    }

    public static IlllIIll getInstance() {
        return SingletonHelper.INSTANCE;
    }
}
