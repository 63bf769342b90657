package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners waiting for the scanner window to close.
 */
public class ScannerCloseListeners {
    public final List<ScannerCloseListener> listeners = new ArrayList<>();

    public void register(ScannerCloseListener listener) {
        listeners.add(listener);
    }

    private static class SingletonHelper {
        public static final ScannerCloseListeners INSTANCE = new ScannerCloseListeners();
    }

    public static ScannerCloseListeners getInstance() {
        return SingletonHelper.INSTANCE;
    }
}
