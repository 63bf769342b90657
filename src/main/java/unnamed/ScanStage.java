/*
 * Stages of a scan; INIT is the only constant defined.
 */
package unnamed;

public enum ScanStage {
    INIT
}
