package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import lombok.Data;

/**
 * A Steam ID in the scan with the profile data read for it; the filter chain records why it failed.
 */
@Data
public class ScanProfile {
    public String steamId;
    public boolean whitelisted;
    public AtomicReference<String> filterFailureReason = new AtomicReference<>();
    public String userName;
    public Integer yearCreated;
    public Integer level;
    public Integer onlineState;
    public String countryCode;
    public Integer numberOfGames;
    public Integer numberOfGroups;
    public Integer numberOfFriends;
    public Integer numberOfComments;
    public Integer numberOfBadges;
    public String lastOnline;
    public boolean communityBanned;
    public boolean vacBanned;
    public int numberOfVACBans;
    public int daysSinceLastBan;
    public int numberOfGameBans;
    public String economyBan;
}
