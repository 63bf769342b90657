package unnamed;

import lombok.Data;

/**
 * A profile in the scan report: the profile summary joined with the player's bans.
 */
@Data
public class ReportProfile {
    public final String steamId;
    public String personaName;
    public String profileUrl;
    public int personaState;
    public long timecreated;
    public String locCountryCode;
    public boolean communityBanned;
    public boolean vacBanned;
    public int numberOfVACBans;
    public int daysSinceLastBan;
    public int numberOfGameBans;
    public String economyBan;
}
