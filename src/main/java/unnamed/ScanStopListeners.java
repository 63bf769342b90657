package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners waiting for a scan to stop.
 */
public class ScanStopListeners {
    public final List<ScanStopListener> listeners = new ArrayList<>();

    public void subscribe(ScanStopListener listener) {
        listeners.add(listener);
    }

    private static class SingletonHelper {
        public static final ScanStopListeners INSTANCE = new ScanStopListeners();
    }

    public static ScanStopListeners getInstance() {
        return SingletonHelper.INSTANCE;
    }
}
