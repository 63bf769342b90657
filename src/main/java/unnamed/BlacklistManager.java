/*
 * Keeps blacklists of Steam IDs on disk, one file per blacklist named after its comment, and
 * mirrors them in the shared list held by AppContext. Class initialization fills an index table
 * and then a string table, and every directory name, file suffix and error message is read from
 * that string table. Callers reach the single instance through getInstance. Constructing it
 * creates the blacklist directory and registers a scanner-close listener. The mutating methods
 * write or delete the file first and then call notifyChange from the superclass, which the append
 * method does only when asked.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BlacklistManager extends FileBackedService {
    /**
     * Parent directory path, taken from string entry 15; it can only be assigned after both tables
     * exist, which is why the static block fills them first.
     */
    public static final String BLACKLIST_DIR;
    /**
     * Index table in which each consts[i] evaluates to i, so strings[consts[k]] reads strings[k].
     */
    private static int[] consts;
    /**
     * Paths, suffixes and messages, sized 16 and filled once during class initialization.
     */
    private static String[] strings;

    static {
        // Must run before initStrings, which sizes and indexes the string table through consts.
        initConsts();
        initStrings();
        BLACKLIST_DIR = strings[consts[15]];
    }

    /**
     * Reports the type held in string entry 12.
     */
    @Override
    public String getType() {
        return strings[consts[12]];
    }

    /**
     * Fills entries 0 to 15, each from one of the three decoders below; a decoder that fails
     * stores null in its slot.
     */
    private static void initStrings() {
        strings = new String[consts[16]];
        strings[consts[0]] = xorDecode("", "");
        strings[consts[1]] = decryptBlowfish("", "");
        strings[consts[2]] = xorDecode("", "");
        strings[consts[3]] = decryptBlowfish("", "");
        strings[consts[4]] = xorDecode("", "");
        strings[consts[5]] = decryptBlowfish("", "");
        strings[consts[6]] = decryptBlowfish("", "");
        strings[consts[7]] = decryptDes("", "");
        strings[consts[8]] = xorDecode("", "");
        strings[consts[9]] = decryptBlowfish("", "");
        strings[consts[10]] = decryptDes("", "");
        strings[consts[11]] = xorDecode("", "");
        strings[consts[12]] = decryptDes("", "");
        strings[consts[13]] = decryptDes("", "");
        strings[consts[14]] = decryptBlowfish("", "");
        strings[consts[15]] = xorDecode("", "");
    }

    /**
     * Returns the live list owned by AppContext, so add and remove calls here change what every
     * other reader of that list sees.
     */
    public List<Blacklist> getBlackList() {
        return AppContext.getInstance().getBlackList();
    }

    /**
     * Creates an empty file in the directory from entry 8, named by the comment; concatenation
     * turns a null comment into the name "null".
     */
    public void addNewBlacklist(Blacklist blacklist) {
        File file = new File(strings[consts[8]], blacklist.getComment() + "");
        try {
            // createNewFile returns false when the file already exists, so a duplicate comment
            // throws before the list is touched or anyone is notified.
            if (!file.createNewFile()) {
                throw new RuntimeException(strings[consts[9]]);
            }
            getBlackList().add(blacklist);
            notifyChange();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(strings[consts[10]]);
        }
    }

    private static boolean isLessThan(int i, int i1) {
        return i < i1;
    }

    public BlacklistManager() {
        initializeBlacklistDirectory();
        initListeners();
    }

    private static void initConsts() {
        consts = new int[17];
        // 8 & ~8 gives 0.
        consts[0] = (0x1f ^ 0x17) & ~(0xb6 ^ 0xbe);
        consts[1] = " ".length();
        consts[2] = "  ".length();
        consts[3] = "   ".length();
        // Addition binds tighter than XOR, so this is 147 ^ 151 = 4.
        consts[4] = 65 + 105 - 51 + 28 ^ 26 + 10 - -26 + 89;
        consts[5] = 0x4b ^ 0x4e;
        consts[6] = 0x74 ^ 0x72;
        consts[7] = 0x68 ^ 0x6f;
        consts[8] = 3 ^ 0xb;
        consts[9] = 0x5a ^ 0x53;
        consts[10] = 0x44 ^ 0x4e;
        consts[11] = 0xcf ^ 0xc4;
        consts[12] = "   ".length() ^ (3 ^ 0xc);
        consts[13] = 121 + 147 - 116 + 55 ^ 84 + 127 - 185 + 168;
        consts[14] = 0xb0 ^ 0xbe;
        // 0x37 ^ 0x38 gives 15.
        consts[15] = 0x92 ^ 0xa5 ^ (0x33 ^ 0xb);
        consts[16] = 0x3b ^ 0x2b;
    }

    /**
     * Removes the file in entry 11's directory only if present, then drops the blacklist from the
     * shared list by equals and notifies even when no file existed.
     */
    public void deleteBlacklist(Blacklist blacklist) {
        File file = new File(strings[consts[11]], blacklist.getComment() + "");
        if (file.exists()) {
            file.delete();
        }

        getBlackList().remove(blacklist);
        notifyChange();
    }

    /**
     * Base64-decodes the value to UTF-8 text, then XORs each character with the key character at
     * the same position modulo the key length, so key "ab" applies a, b, a, b.
     */
    private static String xorDecode(String value, String key) {
        value = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = consts[0];
        char[] chars = value.toCharArray();
        int length = chars.length;
        int i = consts[0];
        while (isLessThan(i, length)) {
            char c = chars[i];
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            i++;
            "".length();
            if ("   ".length() == 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    /**
     * The append flag is consts[0] != 0, which is false, so the file is replaced by one Steam ID
     * per line in the set's iteration order.
     */
    public void saveBlacklistToFile(Blacklist blacklist) {
        File file = new File(strings[consts[4]], blacklist.getComment() + "");
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(file, consts[0] != 0));
            try {
                Iterator<String> iterator = blacklist.getSteamIds().iterator();
                while (iterator.hasNext()) {
                    String steamId = iterator.next();
                    writer.println(steamId);
                }
                notifyChange();
            } catch (Throwable e) {
                try {
                    writer.close();
                } catch (Throwable e1) {
                    e.addSuppressed(e1);
                    throw e;
                }
                throw e;
            }
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(strings[consts[5]]);
        }
    }

    /**
     * The anonymous listener captures this instance, tying every scanner close to this manager's
     * notifyChange.
     */
    public void initListeners() {
        ScannerCloseListeners.getInstance().register(new ScannerCloseListener() {
            @Override
            public void onScannerClosed() {
                BlacklistManager.this.notifyChange();
            }
        });
    }

    /**
     * Builds new Blacklist objects from files in entry 0's directory whose names end with suffix
     * entry 14; AppContext's list is left alone.
     */
    public List<Blacklist> loadBlacklistsFromDisk() {
        File directory = new File(strings[consts[0]]);
        File[] candidates = directory.listFiles((parent, fileName) -> fileName.endsWith(strings[consts[14]]));
        List<Blacklist> result = new ArrayList<>();
        // listFiles returns null when the directory is missing or not readable, which yields an
        // empty result instead of an exception.
        if (isNotNull(candidates)) {
            int length = candidates.length;
            int i = consts[0];
            while (isLessThan(i, length)) {
                File file = candidates[i];
                // Display name is the file name with every occurrence of entry 1 replaced by entry
                // 2.
                String name = file.getName().replace(strings[consts[1]], strings[consts[2]]);
                // Ids are 1-based positions in the result, so the third loaded file gets "3"; the
                // order follows listFiles, which is unspecified.
                Blacklist entry = new Blacklist("" + (result.size() + consts[1]), name);
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(file));
                    try {
                        // A HashSet merges lines that are equal after trimming, so " 7656 " and
                        // "7656" count once; a blank line adds an empty string.
                        Set<String> steamIds = new HashSet<>();
                        String line;
                        while (isNotNull(line = reader.readLine())) {
                            steamIds.add(line.trim());
                        }
                        entry.setSteamIds(steamIds);
                    } catch (Throwable e) {
                        try {
                            reader.close();
                        } catch (Throwable e1) {
                            e.addSuppressed(e1);
                            throw e;
                        }
                        throw e;
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new RuntimeException(strings[consts[3]]);
                }
                result.add(entry);
                i++;
            }
        }
        return result;
    }

    /**
     * The append flag consts[1] != 0 is true, so the IDs go after the existing lines; the
     * blacklist object's own set is not updated.
     */
    public void appendNewSteamIdsToFile(Blacklist blacklist, Set<String> steamIds, boolean notifyListeners) {
        File file = new File(strings[consts[6]], blacklist.getComment() + "");
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(file, consts[1] != 0));
            try {
                Iterator<String> iterator = steamIds.iterator();
                while (iterator.hasNext()) {
                    String steamId = iterator.next();
                    writer.println(steamId);
                }
                if (notifyListeners) {
                    notifyChange();
                }
            } catch (Throwable e) {
                try {
                    writer.close();
                } catch (Throwable e1) {
                    e.addSuppressed(e1);
                    throw e;
                }
                throw e;
            }
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(strings[consts[7]]);
        }
    }

    /**
     * The holder class is loaded on the first call here, and class loading builds its instance
     * exactly once.
     */
    public static BlacklistManager getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * mkdir creates only the last element of the path in entry 13.
     */
    public void initializeBlacklistDirectory() {
        File dir = new File(strings[consts[13]]);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static class SingletonHelper {
        public static final BlacklistManager INSTANCE;

        static {
            INSTANCE = new BlacklistManager();
        }

        public SingletonHelper() {
        }
    }

    /**
     * Uses the digest of the key text as key bytes, then Base64-decodes and decrypts; mode
     * consts[2], that is 2, is Cipher.DECRYPT_MODE, and any failure is printed and gives null.
     */
    private static String decryptBlowfish(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(consts[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            // DES needs an 8-byte key, so the digest is cut to its first consts[8] = 8 bytes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), consts[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(consts[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
