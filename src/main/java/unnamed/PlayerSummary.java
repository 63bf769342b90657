/*
 * Builds a JSON snapshot of a scanned profile. The constructor copies each value from a
 * ScanProfile, and Jackson writes the fields under the keys given in their JsonProperty
 * annotations. The constructor never sets inventoryResults, so that field stays null until it is
 * assigned through its setter or directly.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PlayerSummary {
    @JsonProperty("steamId")
    public String steamId;

    @JsonProperty("userName")
    public String userName;

    @JsonProperty("yearCreated")
    public Integer yearCreated;

    @JsonProperty("level")
    public Integer level;

    @JsonProperty("onlineState")
    public Integer onlineState;

    @JsonProperty("countryCode")
    public String countryCode;

    @JsonProperty("numberOfGames")
    public Integer numberOfGames;

    @JsonProperty("numberOfGroups")
    public Integer numberOfGroups;

    @JsonProperty("numberOfFriends")
    public Integer numberOfFriends;

    @JsonProperty("numberOfComments")
    public Integer numberOfComments;

    @JsonProperty("numberOfBadges")
    public Integer numberOfBadges;

    @JsonProperty("lastOnline")
    public String lastOnline;

    /**
     * The ban flags and counts are primitives, so when unset they serialise as false or 0 rather
     * than null.
     */
    @JsonProperty("communityBanned")
    public boolean communityBanned;

    @JsonProperty("vacBanned")
    public boolean vacBanned;

    @JsonProperty("numberOfVACBans")
    public int numberOfVACBans;

    @JsonProperty("daysSinceLastBan")
    public int daysSinceLastBan;

    @JsonProperty("numberOfGameBans")
    public int numberOfGameBans;

    @JsonProperty("economyBan")
    public String economyBan;

    /**
     * Serialised under the key "inventories", not under the Java field name.
     */
    @JsonProperty("inventories")
    public List<InventoryResult> inventoryResults;

    @JsonProperty("date")
    public String date;

    public PlayerSummary(ScanProfile summary) {
        this.steamId = summary.getSteamId();
        this.userName = summary.getUserName();
        this.yearCreated = summary.getYearCreated();
        this.level = summary.getLevel();
        this.onlineState = summary.getOnlineState();
        this.countryCode = summary.getCountryCode();
        // The five count fields fall back to 0 when the source returns null, so the output never
        // carries null for them. yearCreated, level and onlineState are copied as they are and may
        // stay null.
        this.numberOfGames = Optional.ofNullable(summary.getNumberOfGames()).orElse(0);
        this.numberOfGroups = Optional.ofNullable(summary.getNumberOfGroups()).orElse(0);
        this.numberOfFriends = Optional.ofNullable(summary.getNumberOfFriends()).orElse(0);
        this.numberOfComments = Optional.ofNullable(summary.getNumberOfComments()).orElse(0);
        this.numberOfBadges = Optional.ofNullable(summary.getNumberOfBadges()).orElse(0);
        this.lastOnline = summary.getLastOnline();
        this.communityBanned = summary.isCommunityBanned();
        this.vacBanned = summary.isVacBanned();
        this.numberOfVACBans = summary.getNumberOfVACBans();
        this.daysSinceLastBan = summary.getDaysSinceLastBan();
        this.numberOfGameBans = summary.getNumberOfGameBans();
        this.economyBan = summary.getEconomyBan();
        // Stamps the day the summary was built, using the system default time zone. ISO_DATE
        // applied to a LocalDateTime, which has no offset, yields only year-month-day text with no
        // time part.
        this.date = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE);
    }
}
