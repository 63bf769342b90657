package unnamed;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A player's profile summary as the Steam API returns it.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProfileSummary {
    public String steamId;
    public String personaName;
    public String profileUrl;
    public int personaState;
    public long timecreated;
    public String loccountrycode;
}
