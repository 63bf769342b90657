package unnamed;

public interface ScannerCloseListener {
    void onScannerClosed();
}
