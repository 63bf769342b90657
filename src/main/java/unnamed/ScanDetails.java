/*
 * Holds the shared state of one scan. It keeps references to the request-details, proxy-pool and
 * proxy-checker components, the scan's status, stage and description, two error slots, and atomic
 * counters that concurrent workers can update. Lombok @Data generates accessors, setters for the
 * non-final fields, equals, hashCode and toString over all of them.
 */
package unnamed;

import java.time.LocalDateTime;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import lombok.Data;

@Data
public class ScanDetails {
    public final RequestDetailsComponent requestDetailsComponent;
    public final ProxyPoolComponent proxyPoolComponent;
    public final ProxyChecker proxyChecker;
    /**
     * The ScanError values sit in AtomicReferences so a thread can read or swap the current error
     * in one atomic step.
     */
    public final AtomicReference<ScanError> filterErrors;
    public final AtomicReference<ScanError> requestErrors;
    /**
     * Status, stage, workingThreads and startTime are plain fields, unlike the atomic counters
     * that follow.
     */
    public ScanStatus status;
    public ScanStage stage;
    public final AtomicReference<String> stateDescription;
    public int workingThreads;
    public LocalDateTime startTime;
    public AtomicInteger steamIdTotal;
    public AtomicInteger profilesChecked;
    public AtomicInteger validProfilesCount;
    public AtomicInteger inventoryChecked;
    public AtomicInteger validInventoryCount;
    public AtomicInteger profilePerPeriod;
    public AtomicInteger tokenLeft;
    public AtomicInteger dailyTokenLeft;
    public AtomicInteger tokenUsed;
    public AtomicInteger invInProgress;
    public AtomicInteger invCompleted;

    public ScanDetails(
            RequestDetailsComponent requestDetailsComponent,
            ProxyPoolComponent proxyPoolComponent,
            ProxyChecker proxyChecker,
            ScanError filterErrors,
            ScanError requestErrors) {
        this.stateDescription = new AtomicReference<>();
        // A new scan starts as RUNNING at stage INIT, with its start time taken at construction.
        this.status = ScanStatus.RUNNING;
        this.stage = ScanStage.INIT;
        this.startTime = LocalDateTime.now();
        this.steamIdTotal = new AtomicInteger();
        this.profilesChecked = new AtomicInteger();
        this.validProfilesCount = new AtomicInteger();
        this.inventoryChecked = new AtomicInteger();
        this.validInventoryCount = new AtomicInteger();
        this.profilePerPeriod = new AtomicInteger();
        this.tokenLeft = new AtomicInteger();
        this.dailyTokenLeft = new AtomicInteger();
        this.tokenUsed = new AtomicInteger();
        this.invInProgress = new AtomicInteger();
        this.invCompleted = new AtomicInteger();
        this.requestDetailsComponent = requestDetailsComponent;
        this.proxyPoolComponent = proxyPoolComponent;
        this.proxyChecker = proxyChecker;
        // The passed errors become the initial values of the references, while stateDescription
        // starts empty (null).
        this.filterErrors = new AtomicReference<>(filterErrors);
        this.requestErrors = new AtomicReference<>(requestErrors);
    }

    // Returns the profiles counted since the last call and resets the counter.
    public int captureProfilesPerPeriod(){
        // getAndSet(0) reads and clears the counter atomically, so a concurrent increment is
        // counted in exactly one period. For example, if the counter holds 7, this call returns 7,
        // and the next call returns only the increments made after it.
        return profilePerPeriod.getAndSet(0);
    }
}
