/*
 * Fetches reference lists from a remote HTTP service, submits scan requests to it and turns its
 * JSON replies into domain objects. A static initializer first builds an integer table and then,
 * from it, a table of decoded strings. Every URL, media type, JSON field name and error message
 * the request methods use is looked up in that string table, through an index taken from the
 * integer table. Each loader builds a GET request, runs it on the shared REST client from
 * ClientProvider, parses the body as a JSON array and maps each element; failures yield null
 * rather than an exception. A single instance is reached through getInstance.
 */
package unnamed;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiClient {
    public static final String BASE_URL;
    /**
     * Lookup table filled once by initStrings; its length and every slot index come from ints, so
     * it can only be used after initInts has run.
     */
    private static String[] strings;
    public static final String PLAYED_GAMES_PROFILE_FILTER;
    /**
     * Table built by initInts; besides indexing strings it supplies the loop start, the cipher
     * mode, the status code that newScanRequest compares against and the DES key length.
     */
    private static int[] ints;
    /**
     * Jackson mapper used both to serialise scan requests and to read scan responses; it lives on
     * the singleton, so all callers share it.
     */
    public final ObjectMapper objectMapper = new ObjectMapper();
    public static final String COUNTRIES_API;
    public static final String INVENTORY_GAMES_FILTER;
    public static final String NEW_SCAN_REQUEST;

    /**
     * GETs the played-games list and reads an int id and a name from each array element into a
     * PlayedGameDetail, keeping array order. Any exception, including a non-array body or a
     * missing field, discards partial results and returns null, so callers must check for null.
     */
    public List<PlayedGameDetail> loadSupportingPlayedGameDetails() {
        final Request request = new Request.Builder().url(ApiClient.strings[ApiClient.ints[4]]).build();
        final List<PlayedGameDetail> details = new ArrayList<PlayedGameDetail>();
        // try-with-resources closes the response, which releases the connection even when parsing
        // throws.
        try (final Response response = ClientProvider.getInstance().getRestClient().newCall(request).execute()) {
            final String packageJsonData = response.body().string();
            final JSONArray packageObject = new JSONArray(packageJsonData);
            for (int i = ApiClient.ints[0]; isLessThan(i, packageObject.length()); ++i) {
                final JSONObject data = packageObject.getJSONObject(i);
                final int id = data.getInt(ApiClient.strings[ApiClient.ints[5]]);
                final String name = data.getString(ApiClient.strings[ApiClient.ints[6]]);
                details.add(new PlayedGameDetail(id, name));
            }
            return details;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Serialises with Jackson and turns any serialisation failure into null instead of an
     * exception.
     */
    public String safeWriteDataAsString(final Object data) {
        try {
            return this.objectMapper.writeValueAsString(data);
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * POSTs the request as JSON and maps a successful body to ScanResponse. A non-success status
     * whose code equals ints[2] raises RequestException with a fixed message, and any other
     * non-success status raises RuntimeException carrying the response's text form. Network errors
     * and Jackson parse errors are both IOExceptions, so they are printed and give null.
     */
    public ScanResponse newScanRequest(final ScanRequest scanRequest) {
        final String jsonData = this.safeWriteDataAsString(scanRequest);
        final RequestBody body = RequestBody.create(jsonData, MediaType.parse(ApiClient.strings[ApiClient.ints[0]]));
        final Request request = new Request.Builder().url(ApiClient.strings[ApiClient.ints[1]]).post(body).build();
        try (final Response response = ClientProvider.getInstance().getRestClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                if (isEqual(response.code(), ApiClient.ints[2])) {
                    throw new RequestException(ApiClient.strings[ApiClient.ints[3]]);
                }
                // Unchecked, so the IOException handler below does not catch it and it reaches the
                // caller.
                throw new RuntimeException(response + "");
            }
            else {
                return this.objectMapper.readValue(response.body().string(), ScanResponse.class);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same pattern as the played-games loader, but each element yields a code string
     * and a name string for ProfileCountries; any failure returns null.
     */
    public List<ProfileCountries> loadSupportedCountries() {
        final Request request = new Request.Builder().url(ApiClient.strings[ApiClient.ints[7]]).build();
        final List<ProfileCountries> countries = new ArrayList<ProfileCountries>();
        try (final Response response = ClientProvider.getInstance().getRestClient().newCall(request).execute()) {
            final String packageJsonData = response.body().string();
            final JSONArray jSONArray = new JSONArray(packageJsonData);
            for (int i = ApiClient.ints[0]; isLessThan(i, jSONArray.length()); ++i) {
                final JSONObject data = jSONArray.getJSONObject(i);
                final String countryCode = data.getString(ApiClient.strings[ApiClient.ints[8]]);
                final String countryName = data.getString(ApiClient.strings[ApiClient.ints[9]]);
                countries.add(new ProfileCountries(countryCode, countryName));
            }
            return countries;
        }
        catch (Exception ex) {
            return null;
        }
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    /**
     * Turns each key of the object into an ItemRarity paired with that key's string value. The
     * list order follows the object's key-set iteration, and an empty object gives an empty list.
     */
    public List<ItemRarity> convertToItemRarity(final JSONObject jSONObject) {
        final List<ItemRarity> itemRarities = new ArrayList<ItemRarity>();
        final Iterator<String> iterator = jSONObject.keySet().iterator();
        while (iterator.hasNext()) {
            final String key = iterator.next();
            itemRarities.add(new ItemRarity(key, jSONObject.getString(key)));
        }
        return itemRarities;
    }

    // Decrypts a Base64 DES ciphertext using a key taken from the digest of the passphrase.
    private static String decryptDes(final String s, final String s2) {
        try {
            // Arrays.copyOf cuts the passphrase digest, or pads it with zeros, to the length held
            // in ints[9], and that copy becomes the DES key.
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), ApiClient.ints[9]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // ints[3] is 2, the value of Cipher.DECRYPT_MODE, so the cipher is set up to decrypt.
            cipher.init(ApiClient.ints[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the holder-class idiom: the instance is created when SingletonHelper is first loaded on
     * the first call, and JVM class initialisation makes that creation happen once even across
     * threads.
     */
    public static ApiClient getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Works like decryptDes, except that the full digest, not a truncated copy, is the key
     * material.
     */
    private static String decryptWithDigest(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(ApiClient.ints[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs each character with the repeating key.
    private static String decodeXor(final String s, final String s2) {
        // The decoded bytes are read as UTF-8 text before the XOR, so the key is applied to
        // characters, not raw bytes.
        final String base64Data = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        final char[] key = s2.toCharArray();
        int index2 = ApiClient.ints[0];
        final char[] charArray;
        final int length = (charArray = base64Data.toCharArray()).length;
        int i = ApiClient.ints[0];
        while (isLessThan(i, length)) {
            final char data = charArray[i];
            // index2 advances with i, so with a two-character key the characters at positions 0,
            // 1, 2 and 3 are XORed with key[0], key[1], key[0] and key[1].
            decoded.append((char)(data ^ key[index2 % key.length]));
            ++index2;
            ++i;
        }
        return String.valueOf(decoded);
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    /**
     * Must run after initInts, because the array size and each slot number are read from ints.
     * Each slot is filled by one of the three decoders, and a decoder that fails stores null in
     * its slot.
     */
    private static void initStrings() {
        ApiClient.strings = new String[ApiClient.ints[20]];
        ApiClient.strings[ApiClient.ints[0]] = decryptWithDigest("", "");
        ApiClient.strings[ApiClient.ints[1]] = decryptWithDigest("", "");
        ApiClient.strings[ApiClient.ints[3]] = decryptWithDigest("", "");
        ApiClient.strings[ApiClient.ints[4]] = decryptWithDigest("", "");
        ApiClient.strings[ApiClient.ints[5]] = decodeXor("", "");
        ApiClient.strings[ApiClient.ints[6]] = decodeXor("", "");
        ApiClient.strings[ApiClient.ints[7]] = decryptDes("", "");
        ApiClient.strings[ApiClient.ints[8]] = decryptWithDigest("", "");
        ApiClient.strings[ApiClient.ints[9]] = decodeXor("", "");
        ApiClient.strings[ApiClient.ints[10]] = decryptDes("", "");
        ApiClient.strings[ApiClient.ints[11]] = decryptWithDigest("", "");
        ApiClient.strings[ApiClient.ints[12]] = decryptDes("", "");
        ApiClient.strings[ApiClient.ints[13]] = decryptDes("", "");
        ApiClient.strings[ApiClient.ints[14]] = decodeXor("", "");
        ApiClient.strings[ApiClient.ints[15]] = decryptDes("", "");
        ApiClient.strings[ApiClient.ints[16]] = decodeXor("", "");
        ApiClient.strings[ApiClient.ints[17]] = decryptWithDigest("", "");
        ApiClient.strings[ApiClient.ints[18]] = decryptDes("", "");
        ApiClient.strings[ApiClient.ints[19]] = decryptDes("", "");
    }

    /**
     * Builds the 21-entry table. Entries 1, 3 and 4 are the lengths of one-, two- and three-space
     * strings (1, 2 and 3); the others come from XOR and arithmetic on literals.
     */
    private static void initInts() {
        ApiClient.ints = new int[21];
        ApiClient.ints[0] = (0x1A ^ 0x3B) & ~(0x2C ^ 0xD);
        ApiClient.ints[1] = " ".length();
        ApiClient.ints[2] = -(~0x42 & 0x166B) & (~0x2040 & 0x37F9);
        ApiClient.ints[3] = "  ".length();
        ApiClient.ints[4] = "   ".length();
        ApiClient.ints[5] = 0x21 ^ 0x76 ^ (0x78 ^ 0x2B);
        ApiClient.ints[6] = 0x5C ^ 0x59;
        ApiClient.ints[7] = 0xF8 ^ 0xC1 ^ (0x3C ^ 0x3);
        ApiClient.ints[8] = 18 + 63 - -78 + 20 ^ 16 + 50 - 54 + 168;
        ApiClient.ints[9] = "  ".length() ^ (0x3F ^ 0x35);
        ApiClient.ints[10] = 0xCF ^ 0xC6;
        ApiClient.ints[11] = 0x94 ^ 0x9E;
        ApiClient.ints[12] = 0xD ^ 0x6;
        ApiClient.ints[13] = 29 + 115 - 13 + 2 ^ 88 + 57 - 71 + 63;
        ApiClient.ints[14] = 28 + 108 - 35 + 48 ^ 31 + 39 - -5 + 77;
        ApiClient.ints[15] = 80 + 122 - 63 + 43 ^ 166 + 146 - 210 + 82;
        ApiClient.ints[16] = 0xC1 ^ 0xC6 ^ (0x2B ^ 0x23);
        ApiClient.ints[17] = 0x1F ^ 0xF;
        ApiClient.ints[18] = 0xBD ^ 0xAC;
        ApiClient.ints[19] = 0x5C ^ 0x47 ^ (0x52 ^ 0x5B);
        ApiClient.ints[20] = 0x7B ^ 0x17 ^ 16 + 28 - -14 + 69;
    }

    /**
     * GETs inventory filters. Each element gives two int counts, a description, and a nested
     * object whose keys become ItemRarity entries inside a RarityConfig. Any failure, including a
     * missing nested object, returns null.
     */
    public List<GameInventoryFilter> loadSupportingInventoryGameFilterDetails() {
        final Request request = new Request.Builder().url(ApiClient.strings[ApiClient.ints[10]]).build();
        final List<GameInventoryFilter> details = new ArrayList<GameInventoryFilter>();
        try (final Response response = ClientProvider.getInstance().getRestClient().newCall(request).execute()) {
            final String packageJsonData = response.body().string();
            final JSONArray jSONArray = new JSONArray(packageJsonData);
            for (int i = ApiClient.ints[0]; isLessThan(i, jSONArray.length()); ++i) {
                final JSONObject data = jSONArray.getJSONObject(i);
                final int collectionItemCount = data.getInt(ApiClient.strings[ApiClient.ints[11]]);
                final int itemCount = data.getInt(ApiClient.strings[ApiClient.ints[12]]);
                final String description = data.getString(ApiClient.strings[ApiClient.ints[13]]);
                final RarityConfig rarity = new RarityConfig();
                rarity.setRarity(this.convertToItemRarity(data.getJSONObject(ApiClient.strings[ApiClient.ints[14]])));
                details.add(new GameInventoryFilter(collectionItemCount, itemCount, description, rarity));
            }
            return details;
        }
        catch (Exception ex) {
            return null;
        }
    }

    static {
        // Order matters: initInts must come before initStrings, and the public constants below
        // read slots that initStrings has just filled, so a constant is null if its decoder
        // failed.
        initInts();
        initStrings();
        NEW_SCAN_REQUEST = ApiClient.strings[ApiClient.ints[15]];
        BASE_URL = ApiClient.strings[ApiClient.ints[16]];
        PLAYED_GAMES_PROFILE_FILTER = ApiClient.strings[ApiClient.ints[17]];
        COUNTRIES_API = ApiClient.strings[ApiClient.ints[18]];
        INVENTORY_GAMES_FILTER = ApiClient.strings[ApiClient.ints[19]];
    }

    private static class SingletonHelper
    {
        public static final ApiClient INSTANCE;

        static {
            INSTANCE = new ApiClient();
        }

        public SingletonHelper() {}
    }
}
