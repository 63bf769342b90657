/*
 * Callback run when the scanner window closes; instances go into the shared close list.
 */
package unnamed;

public interface llllllIl {
    void onScannerClosed();
}
