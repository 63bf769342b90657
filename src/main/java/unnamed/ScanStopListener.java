package unnamed;

public interface ScanStopListener {
    void onScanStopped();
}
