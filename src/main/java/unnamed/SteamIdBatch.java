package unnamed;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One batch of Steam IDs handed out by the distributor; completed when it has no more.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SteamIdBatch {
    public boolean completed;
    public List<String> steamIDs;
}
