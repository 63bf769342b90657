package unnamed;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A player's ban record as the Steam API returns it.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PlayerBans {
    public String steamId;
    public boolean communityBanned;
    public boolean vacBanned;
    public int numberOfVACBans;
    public int daysSinceLastBan;
    public int numberOfGameBans;
    public String economyBan;
}
