/*
 * Holds the supported game inventory filters and sends any filter change on to registered update
 * listeners, through a singleton created on first use. init rejects a null or empty result, points
 * each filter's listener at notifyInventoryChanged and stores the list in AppContext, where
 * getInventoryGameFilter reads it back. Class loading fills the int table before the string table,
 * which reads from it.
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

public class InventoryFilterManager {

    /**
     * A plain ArrayList, so a listener added twice is called twice, and access is not
     * synchronized.
     */
    public final List<UpdateListener> inventoryFilterListeners = new ArrayList<>();

    public void init() {
        List<GameInventoryFilter> loadedGameFilters = ApiClient.getInstance().loadSupportingInventoryGameFilterDetails();
        // The emptiness test becomes 1 or 0, which isNonZero compares against ints[0].
        if (isNull(loadedGameFilters) || isNonZero(loadedGameFilters.isEmpty() ? 1 : 0)) {
            // The message is the string decrypted at class load, or null if that decryption
            // failed.
            throw new RuntimeException(strings[ints[0]]);
        }
        loadedGameFilters.forEach(e -> e.setListener(this::notifyInventoryChanged));

        AppContext.getInstance().setInventoryGameFilter(loadedGameFilters);
    }

    public List<GameInventoryFilter> getInventoryGameFilter() {
        return AppContext.getInstance().getInventoryGameFilter();
    }

    public void registerListener(UpdateListener listener) {
        inventoryFilterListeners.add(listener);
    }

    public void unregisterListener(UpdateListener listener) {
        inventoryFilterListeners.remove(listener);
    }

    public void notifyInventoryChanged() {
        // A listener that registers or unregisters inside onUpdate changes the list mid-iteration,
        // which the ArrayList iterator rejects with ConcurrentModificationException.
        for (UpdateListener listener : inventoryFilterListeners) {
            listener.onUpdate();
        }
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, creating INSTANCE
     * exactly once.
     */
    private static class SingletonHelper {
        public static final InventoryFilterManager INSTANCE = new InventoryFilterManager();

        public SingletonHelper() {}
    }

    public static InventoryFilterManager getInstance() {
        return SingletonHelper.INSTANCE;
    }

    private static String[] strings;
    private static int[] ints;

    static {
        // initStringArray needs ints for the array size, the slot, the key length and the cipher
        // mode.
        initIntArray();
        initStringArray();
    }


    private static void initIntArray() {
        ints = new int[4];
        ints[0] = (2 ^ 0x51) & ~(0xC4 ^ 0x97);
        ints[1] = 1;
        ints[2] = 0x44 ^ 0x2B ^ (0x69 ^ 0xE);
        ints[3] = 2;
    }

    private static void initStringArray() {
        strings = new String[ints[1]];
        strings[ints[0]] = decrypt("rLrqHXS5LFh0Mn6PXeVeA/JUmIW68I1kY0Xni3+GF6MDY+1ThpUjzw==", "xqCVu");
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonZero(int n) {
        return n != ints[0];
    }

    // DES decryption of a Base64 string, keyed by the first 8 bytes of the secret's MD5
    private static String decrypt(String strToDec, String secret) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), ints[2]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDec.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
