/*
 * Fetches per-game price maps over HTTP and keeps them in memory keyed by game id. init sends one
 * GET per id in turn, parses each JSON body into a name-to-price map and stores it.
 * getPriceMapByGameId then returns that map, or null for an id never fetched successfully. The
 * static initializer decrypts one string, which the constructor copies into URL.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;
import okhttp3.Response;

public class PriceFetcher {
    /**
     * Refetching an id replaces its entry; a failed fetch leaves any earlier entry in place.
     */
    public final Map<Integer, Map<String, Double>> priceMap;
    public final String URL;

    static {
        initInts();
        initStrings();
    }

    public PriceFetcher() {
        URL = strings[ints[0]];
        priceMap = new HashMap<>();
    }

    public Map<String, Double> getPriceMapByGameId(int appid) {
        return priceMap.get(appid);
    }

    public void init(Set<Integer> gameIds) {
        ObjectMapper objectMapper = new ObjectMapper();
        for (var gameId : gameIds) {
            // The base comes from the scanner.api.url system property, with a built-in default,
            // and the id is appended as the gameId query parameter.
            Request request = new Request.Builder()
                    .url(System.getProperty("scanner.api.url", "https://scanner-api.example") + "/api/scanner/prices?gameId=" + gameId)
                    .build();
            // try-with-resources closes the response on every path.
            try (Response response = ClientProvider.getInstance().getRestClient().newCall(request).execute()) {
                if (response.isSuccessful() && isNotNull(response.body())) {
                    String responseBody = response.body().string();
                    // A body such as {"A":1.5} yields a map from A to 1.5; malformed JSON raises a
                    // Jackson exception, which is an IOException.
                    Map<String, Double> priceData = objectMapper.readValue(responseBody, new TypeReference<HashMap<String, Double>>() {});
                    priceMap.put(gameId, priceData);
                } else {
                    // Unsuccessful status codes and missing bodies go to standard error, not to
                    // Log.
                    System.err.println("Request failed for gameId: " + gameId);
                }
            } catch (RequestException e) {
                Log.log(e.getMessage());
            } catch (IOException e) {
                // A failed id is logged and the loop moves on to the next.
                Log.log("Error fetching data for gameId: " + gameId);
            }
        }
    }

    private static String[] strings;
    private static int[] ints;

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static void initInts() {
        ints = new int[3];
        ints[0] = ((204 + 84 - 224 + 182) ^ (162 + 5 - 128 + 155)) & (201 ^ 152 ^ (54 ^ 83) ^ -1);
        ints[1] = 1;
        ints[2] = 2;
    }

    private static void initStrings() {
        strings = new String[ints[1]];
        strings[ints[0]] = decrypt("tgTFAoxdbdQHNb54LQKihHI6PDJxmpX9bsRGuE+lapYHFegyBmiF8Q==", "txqYq");
    }

    // Blowfish decryption of a Base64 string, keyed by the secret's MD5
    private static String decrypt(String strToDec, String secret) {
        try {
            // The whole 16-byte MD5 digest is the Blowfish key, a length Blowfish accepts.
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            // 2 is the value of Cipher.DECRYPT_MODE.
            cipher.init(ints[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDec.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
