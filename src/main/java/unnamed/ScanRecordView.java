/*
 * Builds a display copy of a scan record. The constructor copies each field from a ScanRecord,
 * takes the game name as a separate argument, and rounds the three Double amounts to two decimals.
 * getBans turns the three ban flags into one text from a five-entry static table. The static
 * initializer fills that table once, at class load, through the three decoding helpers, so the
 * table is ready before any instance exists. Lombok generates the accessors and the empty and
 * all-field constructors.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ScanRecordView {
    /**
     * Shared by all instances. Index 0 is returned when no ban flag is set, indexes 1 to 3 label
     * the community, VAC and economy bans, and index 4 separates the joined labels.
     */
    private static String[] strings;

    public long id;
    public Integer gameId;
    public String gameName;
    public String steamId;
    public String name;
    public Integer itemCount;
    public Integer yearCreated;
    public Integer level;
    public Double itemExpensive;
    public Double inventoryTradable;
    public Double inventoryPriceNonTrade;
    public String onlineState;
    public String countryCode;
    public int numberOfGames;
    public int numberOfGroups;
    public int numberOfFriends;
    public int numberOfBadges;
    public boolean communityBanned;
    public boolean vacBanned;
    public boolean economyBan;

    static {
        // The DES and Blowfish helpers return null on failure, so an entry can be null, and a null
        // separator at index 4 would make String.join in getBans throw.
        strings = new String[5];
        strings[0] = decryptBlowfish("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decryptBlowfish("", "XTAll");
        strings[3] = decodeXor("", "");
        strings[4] = decryptDes("", "");
    }

    /**
     * The record must be non-null; the game name comes from the caller, not from the record.
     */
    public ScanRecordView(ScanRecord record, String gameName) {
        this.id = record.getId();
        this.gameId = record.getGameId();
        this.gameName = gameName;
        this.steamId = record.getSteamId();
        this.name = record.getName();
        this.itemCount = record.getItemCount();
        this.yearCreated = record.getYearCreated();
        this.level = record.getLevel();
        this.itemExpensive = round(record.getItemExpensive());
        this.inventoryTradable = round(record.getInventoryTradable());
        this.inventoryPriceNonTrade = round(record.getInventoryPriceNonTrade());
        this.onlineState = record.getOnlineState();
        this.countryCode = record.getCountryCode();
        this.numberOfGames = record.getNumberOfGames();
        this.numberOfGroups = record.getNumberOfGroups();
        this.numberOfFriends = record.getNumberOfFriends();
        this.numberOfBadges = record.getNumberOfBadges();
        this.communityBanned = record.isCommunityBanned();
        this.vacBanned = record.isVacBanned();
        this.economyBan = record.isEconomyBan();
    }

    /**
     * A null value stays null. Otherwise the value is scaled by 100, rounded to a long, then
     * divided back; for example, 3.14159 becomes 314.159, then 314, then 3.14.
     */
    public Double round(Double value) {
        if (value == null) {
            return null;
        }
        return (double) Math.round(value * 100) / 100;
    }

    public String getBans() {
        if (!communityBanned && !vacBanned && !economyBan) {
            return strings[0];
        }
        // Labels are added in a fixed order: community, VAC, economy. With only VAC and economy
        // set, the result is strings[2], then strings[4], then strings[3].
        List<String> bans = new ArrayList<>();
        if (communityBanned) {
            bans.add(strings[1]);
        }
        if (vacBanned) {
            bans.add(strings[2]);
        }
        if (economyBan) {
            bans.add(strings[3]);
        }
        return String.join(strings[4], bans);
    }

    // Base64-decodes the text, then XORs it with the key characters in turn.
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        // The key repeats across the text: character i is XORed with key[i % keyLength]. The XOR
        // works on the UTF-8-decoded chars, not on the raw bytes.
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(out);
    }

    // Decrypts Base64 DES text with a key taken from the first 8 bytes of the key's digest.
    private static String decryptDes(String encoded, String key) {
        try {
            // DES needs an 8-byte key, so the digest is cut to its first 8 bytes, or padded with
            // zeros if it is shorter.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as bad Base64, a wrong key or bad padding, is printed and turned
            // into a null result.
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts Base64 Blowfish text with the key's digest as the key.
    private static String decryptBlowfish(String encoded, String key) {
        try {
            // Blowfish accepts keys of varying length, so the whole digest is used as the key.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
