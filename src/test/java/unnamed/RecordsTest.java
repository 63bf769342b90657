package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class RecordsTest {

    static String bans(boolean community, boolean vac, boolean economy) {
        ScanRecord record = new ScanRecord();
        record.setCommunityBanned(community);
        record.setVacBanned(vac);
        record.setEconomyBan(economy);
        return record.getBans();
    }

    @Test
    void bansListTheSetFlagsInOrderWithASeparator() {
        assertNotEquals(bans(false, false, false), bans(true, false, false));
        String community = bans(true, false, false);
        String vac = bans(false, true, false);
        String two = bans(true, true, false);
        assertTrue(two.startsWith(community) && two.endsWith(vac));
        String separator = two.substring(community.length(), two.length() - vac.length());
        assertFalse(separator.isEmpty());
        assertEquals(community + separator + vac + separator + bans(false, false, true), bans(true, true, true));
    }

    @Test
    void playerSummaryDefaultsMissingCountsAndWritesItsKeys() throws Exception {
        ScanProfile profile = new ScanProfile();
        profile.setSteamId("7656");
        profile.setNumberOfFriends(12);
        profile.setNumberOfVACBans(2);
        PlayerSummary summary = new PlayerSummary(profile);
        assertEquals(0, summary.getNumberOfGames());
        assertEquals(12, summary.getNumberOfFriends());

        JsonNode json = new ObjectMapper().readTree(new ObjectMapper().writeValueAsString(summary));
        assertEquals("7656", json.get("steamId").asText());
        assertEquals(0, json.get("numberOfBadges").asInt());
        assertEquals(2, json.get("numberOfVACBans").asInt());
        assertTrue(json.has("inventories"));
        assertTrue(json.has("date"));
    }

    @Test
    void everyKeyBecomesAnItemRarity() {
        JSONObject json = new JSONObject().put("rare", "Rare").put("common", "Common");
        List<ItemRarity> rarities = ApiClient.getInstance().convertToItemRarity(json);
        assertEquals(2, rarities.size());
        assertTrue(rarities.containsAll(List.of(new ItemRarity("rare", "Rare"), new ItemRarity("common", "Common"))));
    }
}
