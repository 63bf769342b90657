/*
 * Callback run when a scan stops; instances go into the shared stop list.
 */
package unnamed;

public interface IlIIllIl {
    void onScanStopped();
}
