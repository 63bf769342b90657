package unnamed;

import java.time.LocalDateTime;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One saved scan as the scan results list shows it.
 */
@Getter
@AllArgsConstructor
public class ScanResultMeta {
    public final int id;
    public final String fileName;
    public final String name;
    public final int scannedProfiles;
    public final Integer scannedInventories;
    public final double value;
    public final LocalDateTime completedTime;
    public final boolean profilesOnly;
    public final Map<Integer, String> gameIds;
}
