/*
 * Statuses of a scan; RUNNING is the only constant defined.
 */
package unnamed;

public enum ScanStatus {
    RUNNING
}
