package unnamed;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The metadata block at the head of a scan file.
 */
@Data
@AllArgsConstructor
public class IIIIIIIl implements Serializable {
    public String name;
    public int scannedProfiles;
    public Integer scannedInventories;
    public double value;
    public LocalDateTime completedTime;
    public boolean profilesOnly;
    public Map<Integer, String> gameIds;
    public int version;
}
