/*
 * Holds one scanned profile's statistics and ban flags as a serializable bean whose accessors and
 * constructors come from Lombok, with equals and hashCode written out over every field. The static
 * initializer first fills an integer table and then decrypts a five-entry string table from it,
 * and getBans is the instance method that reads those strings. initConstants must run before
 * initStrings, because the decrypt helpers and the string indexes read the integer table. equals
 * and hashCode read fields through the getters and visit them in the same order, primitives first
 * and then the boxed and string fields, so records that compare equal also hash alike.
 */
package unnamed;

import java.io.Serializable;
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
public class ScanRecord implements Serializable {
    /**
     * equals compares this with compareLong, and hashCode folds it from 64 to 32 bits.
     */
    public long id;

    /**
     * The boxed Integer and Double fields may be null. equals treats two nulls as equal, and
     * hashCode hashes a null as 43.
     */
    public Integer gameId;
    public String steamId;
    public String name;

    public Integer itemCount;
    public Integer yearCreated;
    public Integer level;

    /**
     * These are compared with Double.equals, which compares bit patterns: NaN equals NaN, while
     * 0.0 and -0.0 differ.
     */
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

    /**
     * Returns strings[0] when no flag is set. Otherwise it returns the entries for each set flag,
     * joined by strings[4] in the fixed order community, VAC, economy.
     */
    public String getBans() {
        List<String> bans = new ArrayList<>();

        if (!this.communityBanned && !this.vacBanned && !this.economyBan) {
			return strings[0];
        }

        // The order of these checks fixes the output order. With community and economy set and VAC
        // clear, the result is strings[1] + strings[4] + strings[3].
        if (this.communityBanned)
            bans.add(strings[1]);
        if (this.vacBanned)
        	bans.add(strings[2]);
        if (this.economyBan)
        	bans.add(strings[3]);

        return bans.isEmpty() ? null : String.join(strings[4], bans);
    }
    
    
    
    /**
     * Twelve ints, filled once by initConstants and used afterwards as fixed indexes, cipher mode,
     * key length and hash factors.
     */
    private static int[] constants;
    /**
     * Five entries, each of which is null if its decrypt call failed, so getBans can return null
     * or join a null entry.
     */
    private static String[] strings;

    
    
    private static void initConstants() {
        // Worked values: constants[0] = (34 & 25) & ~(92 ^ 76) = 0 & 0xFFFFFFEF = 0, then
        // constants[1..3] = 1, 2, 3, and constants[11] = 144 ^ 152 = 8.
        constants = new int[12];
        constants[0] = ((34 & 25) & ~(92 ^ 76));
        constants[1] = (0 + 1 - 0 + 0);
        constants[2] = (1 + 1 - 0 + 0);
        constants[3] = (0 + 0 + 0 + 1 + 1 + 1 - 0);
        constants[4] = 4;
        constants[5] = 59;
        constants[6] = 32;
        constants[7] = 79;
        constants[8] = 97;
        constants[9] = 43;
        constants[10] = 5;
        constants[11] = (144 ^ 152);
    }

    private static boolean isSameReference(Object int1, Object int2) {
        return int1 == int2;
    }

    /**
     * This compares against constants[0], which is 0, so it only gives the right answer after
     * initConstants has run.
     */
    private static boolean isZero(int number) {
        return number == constants[0];
    }

    private static boolean isNotNull(Object number) {
        return number != null;
    }

    private static boolean isNull(Object number) {
        return number == null;
    }

    private static boolean isNonZero(int number) {
        return number != constants[0];
    }

    private static boolean isLessThan(int number1, int number2) {
        return number1 < number2;
    }

    private static boolean isNotEqual(int number1, int number2) {
        return number1 != number2;
    }

    /**
     * Returns -1, 0 or 1. equals only asks whether the result is nonzero.
     */
    private static int compareLong(long int1, long int2) {
        return (int1 < int2 ? (-1) : (int1 == int2 ? 0 : 1));
    }

    // Decodes the encrypted string table used by getBans
    private static void initStrings() {
        // Array length is constants[10] = 5, and slots 0 to 4 are addressed through
        // constants[0..4].
        strings = new String[constants[10]];
        strings[constants[0]] = desDecrypt("g+9Bor17/eM=", "LHOEh");
        strings[constants[1]] = blowfishDecrypt("iDDtCiy4RQA=", "YgZvI");
        strings[constants[2]] = xorDecode("MA==", "fEtie");
        strings[constants[3]] = blowfishDecrypt("JkI1aC4ODs4=", "KWxxJ");
        strings[constants[4]] = desDecrypt("Mzd9epA0USo=", "iuCRi");
    }

    static {
        // This order is required. Running initStrings first would index a null constants array and
        // fail class initialization.
        initConstants();
        initStrings();
    }


    private static String xorDecode(String base64, String key) {
        // Base64 text is decoded to bytes and then read as UTF-8, so the loop below XORs chars,
        // not raw bytes.
        base64 = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder builder = new StringBuilder();

        for (int i = constants[0]; isLessThan(i, base64.toCharArray().length); i++) {
            // The key repeats cyclically: with a five-char key, i = 7 uses key char 2. An empty
            // key would throw ArithmeticException from the modulo.
            char c1 = key.toCharArray()[i % key.toCharArray().length];
            char c2 = base64.toCharArray()[i];
            builder.append((char) (c1 ^ c2));
        }


        return String.valueOf(builder);
    }

    private static String desDecrypt(String base64, String key) {
        try {
            // MD5 yields 16 bytes. DES keeps only the first 8 (constants[11]) as its key.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(digest, constants[11]), "DES");

            // Mode constants[2] = 2 is Cipher.DECRYPT_MODE. The bare "DES" transformation takes
            // the provider's default mode and padding.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String blowfishDecrypt(String base64, String key) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));

            // Unlike the DES helper, the whole 16-byte digest is used, giving a 128-bit Blowfish
            // key.
            SecretKeySpec secretKeySpec = new SecretKeySpec(digest, "Blowfish");

            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @java.lang.Override
    public boolean equals(final Object o) {
        // Identity shortcut. constants[1] != 0 is true and constants[0] != 0 is false throughout
        // this method.
        if (isSameReference(o, this))
            return constants[1] != 0;
        // instanceof is false for null, so equals(null) returns false here.
        if (isZero(o instanceof ScanRecord ? 1 : constants[0]))
            return constants[0] != 0;
        final ScanRecord other = (ScanRecord) o;
        // Asking the other object keeps equality symmetric: a subclass whose canEqual rejects
        // plain ScanRecord makes the comparison false in both directions.
        if (isZero(other.canEqual(this) ? 1 : constants[0]))
            return constants[0] != 0;
        // Primitive fields are checked before the boxed ones, so cheap mismatches exit early.
        if (isNonZero(compareLong(this.getId(), other.getId())))
            return constants[0] != 0;
        if (isNotEqual(this.getNumberOfGames(), other.getNumberOfGames()))
            return constants[0] != 0;
        if (isNotEqual(this.getNumberOfGroups(), other.getNumberOfGroups()))
            return constants[0] != 0;
        if (isNotEqual(this.getNumberOfFriends(), other.getNumberOfFriends()))
            return constants[0] != 0;
        if (isNotEqual(this.getNumberOfBadges(), other.getNumberOfBadges()))
            return constants[0] != 0;
        // Each flag is mapped to 1 or 0 and then the two ints are compared.
        if (isNotEqual(this.isCommunityBanned() ? 1 : constants[0], other.isCommunityBanned() ? 1 : constants[0]))
            return constants[0] != 0;
        if (isNotEqual(this.isVacBanned() ? 1 : constants[0], other.isVacBanned() ? 1 : constants[0]))
            return constants[0] != 0;
        if (isNotEqual(this.isEconomyBan() ? 1 : constants[0], other.isEconomyBan() ? 1 : constants[0]))
            return constants[0] != 0;
        final java.lang.Object this$gameId = this.getGameId();
        final java.lang.Object other$gameId = other.getGameId();
        // Null-safe comparison. null against null passes, null against a value fails, and
        // otherwise the boxed type's equals decides.
        if (isNull(this$gameId) ? isNotNull(other$gameId)
                : isZero(this$gameId.equals(other$gameId) ? 1 : constants[0]))
            return constants[0] != 0;
        final java.lang.Object this$itemCount = this.getItemCount();
        final java.lang.Object other$itemCount = other.getItemCount();
        if (isNull(this$itemCount) ? isNotNull(other$itemCount)
                : isZero(this$itemCount.equals(other$itemCount) ? 1 : constants[0]))
            return constants[0] != 0;
        final java.lang.Object this$yearCreated = this.getYearCreated();
        final java.lang.Object other$yearCreated = other.getYearCreated();
        if (isNull(this$yearCreated) ? isNotNull(other$yearCreated)
                : isZero(this$yearCreated.equals(other$yearCreated) ? 1 : constants[0]))
            return constants[0] != 0;
        final java.lang.Object this$level = this.getLevel();
        final java.lang.Object other$level = other.getLevel();
        if (isNull(this$level) ? isNotNull(other$level)
                : isZero(this$level.equals(other$level) ? 1 : constants[0]))
            return constants[0] != 0;
        final java.lang.Object this$itemExpensive = this.getItemExpensive();
        final java.lang.Object other$itemExpensive = other.getItemExpensive();
        if (isNull(this$itemExpensive) ? isNotNull(other$itemExpensive)
                : isZero(this$itemExpensive.equals(other$itemExpensive) ? 1 : constants[0]))
            return constants[0] != 0;
        final java.lang.Object this$inventoryTradable = this.getInventoryTradable();
        final java.lang.Object other$inventoryTradable = other.getInventoryTradable();
        if (isNull(this$inventoryTradable) ? isNotNull(other$inventoryTradable)
                : isZero(this$inventoryTradable.equals(other$inventoryTradable) ? 1 : constants[0]))
            return constants[0] != 0;
        final java.lang.Object this$inventoryPriceNonTrade = this.getInventoryPriceNonTrade();
        final java.lang.Object other$inventoryPriceNonTrade = other.getInventoryPriceNonTrade();
        if (isNull(this$inventoryPriceNonTrade) ? isNotNull(other$inventoryPriceNonTrade)
                : isZero(this$inventoryPriceNonTrade.equals(other$inventoryPriceNonTrade) ? 1 : constants[0]))
            return constants[0] != 0;
        final java.lang.Object this$steamId = this.getSteamId();
        final java.lang.Object other$steamId = other.getSteamId();
        if (isNull(this$steamId) ? isNotNull(other$steamId)
                : isZero(this$steamId.equals(other$steamId) ? 1 : constants[0]))
            return constants[0] != 0;
        final java.lang.Object this$name = this.getName();
        final java.lang.Object other$name = other.getName();
        if (isNull(this$name) ? isNotNull(other$name) : isZero(this$name.equals(other$name) ? 1 : constants[0]))
            return constants[0] != 0;
        final java.lang.Object this$onlineState = this.getOnlineState();
        final java.lang.Object other$onlineState = other.getOnlineState();
        if (isNull(this$onlineState) ? isNotNull(other$onlineState)
                : isZero(this$onlineState.equals(other$onlineState) ? 1 : constants[0]))
            return constants[0] != 0;
        final java.lang.Object this$countryCode = this.getCountryCode();
        final java.lang.Object other$countryCode = other.getCountryCode();
        if (isNull(this$countryCode) ? isNotNull(other$countryCode)
                : isZero(this$countryCode.equals(other$countryCode) ? 1 : constants[0]))
            return constants[0] != 0;
        // Reached only when every field matched.
        return constants[1] != 0;
    }

    /**
     * Public, so a subclass can override it to refuse equality with plain ScanRecord instances.
     */
    public boolean canEqual(final java.lang.Object other) {
        return other instanceof ScanRecord;
    }

    @java.lang.Override
    public int hashCode() {
        // Multiplier 59, starting from 1. Each field is mixed in as result * 59 + fieldHash.
        final int PRIME = constants[5];
        int result = constants[1];
        {
            final long $id = this.getId();
            // Folds the 64-bit id: for id = 2^32 + 5, id >>> 32 is 1, 1 ^ id is 2^32 + 4, and the
            // int cast keeps 4.
            result = result * PRIME + (int) ($id >>> constants[6] ^ $id);
        }
        // int overflow wraps silently. With id 0 and 2 games: 1 * 59 + 0 = 59, then 59 * 59 + 2 =
        // 3483.
        result = result * PRIME + this.getNumberOfGames();
        result = result * PRIME + this.getNumberOfGroups();
        result = result * PRIME + this.getNumberOfFriends();
        result = result * PRIME + this.getNumberOfBadges();
        // A set flag contributes 79 and a clear flag 97.
        result = result * PRIME + (isNonZero(this.isCommunityBanned() ? 1 : constants[0]) ? constants[7] : constants[8]);
        result = result * PRIME + (isNonZero(this.isVacBanned() ? 1 : constants[0]) ? constants[7] : constants[8]);
        result = result * PRIME + (isNonZero(this.isEconomyBan() ? 1 : constants[0]) ? constants[7] : constants[8]);
        final java.lang.Object $gameId = this.getGameId();
        // A null field contributes 43, otherwise its own hashCode.
        result = result * PRIME + (isNull($gameId) ? constants[9] : $gameId.hashCode());
        final java.lang.Object $itemCount = this.getItemCount();
        result = result * PRIME + (isNull($itemCount) ? constants[9] : $itemCount.hashCode());
        final java.lang.Object $yearCreated = this.getYearCreated();
        result = result * PRIME + (isNull($yearCreated) ? constants[9] : $yearCreated.hashCode());
        final java.lang.Object $level = this.getLevel();
        result = result * PRIME + (isNull($level) ? constants[9] : $level.hashCode());
        final java.lang.Object $itemExpensive = this.getItemExpensive();
        result = result * PRIME + (isNull($itemExpensive) ? constants[9] : $itemExpensive.hashCode());
        final java.lang.Object $inventoryTradable = this.getInventoryTradable();
        result = result * PRIME + (isNull($inventoryTradable) ? constants[9] : $inventoryTradable.hashCode());
        final java.lang.Object $inventoryPriceNonTrade = this.getInventoryPriceNonTrade();
        result = result * PRIME + (isNull($inventoryPriceNonTrade) ? constants[9]
                : $inventoryPriceNonTrade.hashCode());
        final java.lang.Object $steamId = this.getSteamId();
        result = result * PRIME + (isNull($steamId) ? constants[9] : $steamId.hashCode());
        final java.lang.Object $name = this.getName();
        result = result * PRIME + (isNull($name) ? constants[9] : $name.hashCode());
        final java.lang.Object $onlineState = this.getOnlineState();
        result = result * PRIME + (isNull($onlineState) ? constants[9] : $onlineState.hashCode());
        final java.lang.Object $countryCode = this.getCountryCode();
        result = result * PRIME + (isNull($countryCode) ? constants[9] : $countryCode.hashCode());
        // Uses the same fields as equals, so equal records always return the same value.
        return result;
    }
}
