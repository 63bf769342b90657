/*
 * Keeps scan results in files that begin with a fixed-size block holding a serialized metadata
 * object, padded with zero bytes, followed by records each stored as a 4-byte length and then that
 * many encrypted bytes. The constructor prepares the storage directory and turns the given secret
 * into the key held in secretKey, which every record encryption and decryption then uses.
 * newScanFile writes a fresh header, appendData rewrites the header's running totals and appends
 * records, and readAllData and readMetadata read the two parts back. All constants come from
 * static int and string tables filled in the static initializer before any instance exists.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.spec.KeySpec;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.DoubleStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Instances hold only the derived key, so records written with one secret can be read back only by
 * an instance built from the same secret.
 */
public class ScanFileStore {
    /**
     * Filled by initStringTable and indexed through ints, so each lookup is strings[ints[k]].
     */
    private static String[] strings;
    /**
     * Mostly maps slot k to k-3 from slot 6 upward, so ints[k] picks a string slot rather than
     * giving a size, except where the static initializer reads it as a count.
     */
    private static int[] ints;
    public static final String FILE_EXTENSION;
    public static final String STORAGE_PATH;
    public static final String ALGORITHM;
    public static final String SECRET_ALGORITHM;
    /**
     * Derived from a string-table entry with the platform default charset, so the key derivation
     * depends on that entry and on the charset.
     */
    public static final byte[] SALT;
    public static final int ITERATION_COUNT;
    public static final int KEY_LENGTH;
    public static final int MIN_SUPPORT_VERSION;
    /**
     * Every file reserves exactly this many bytes (1024) for the header, and records always start
     * at this offset.
     */
    public static final int METADATA_SIZE;

    /**
     * Stays null until generateKeyFromSecret runs; the constructor calls it, so encrypt and
     * decrypt can rely on it.
     */
    public SecretKey secretKey;
    public void initializeScanResultsDirectory() {
        File dir = new File(strings[ints[0]]);
        // ints[1] is 1 and ints[0] is 0, so this is true only when the directory does not exist
        // yet.
        if (isZero(dir.exists() ? ints[1] : ints[0])) {
            dir.mkdir();
        }
    }
    /**
     * Runs the secret through a SecretKeyFactory with the class salt, 65536 iterations and a
     * 256-bit length, then rewraps the derived bytes as a key for the cipher algorithm named in
     * the string table.
     */
    public void generateKeyFromSecret(String contentHash) throws GeneralSecurityException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance(strings[ints[1]]);
        KeySpec spec = new PBEKeySpec(contentHash.toCharArray(), SALT, ITERATION_COUNT, KEY_LENGTH);
        SecretKey tmp = factory.generateSecret(spec);
        // The factory's key is tied to the derivation algorithm, so its raw bytes are copied into
        // a SecretKeySpec the Cipher can accept.
        secretKey = new SecretKeySpec(tmp.getEncoded(), strings[ints[4]]);
    }
    /**
     * A new Cipher is made on each call, so instances share no cipher state between records.
     */
    public byte[] encrypt(byte[] raw) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(strings[ints[5]]);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(raw);
    }
    /**
     * Must use the same transformation and key as encrypt or doFinal throws a
     * GeneralSecurityException.
     */
    public byte[] decrypt(byte[] encrypted) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(strings[ints[6]]);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(encrypted);
    }
    public byte[] serializeAndEncryptScanRecord(ScanRecord record) throws IOException, GeneralSecurityException {
        try (ByteArrayOutputStream byteOut = new ByteArrayOutputStream()) {
            try (ObjectOutputStream out = new ObjectOutputStream(byteOut)) {
                out.writeObject(record);
                // Taken while the ObjectOutputStream is still open; the bytes written so far
                // already hold the complete record because writeObject has returned.
                byte[] raw = byteOut.toByteArray();
                return encrypt(raw);
            }
        }
    }

    /**
     * Decrypts the whole buffer first, then reads exactly one ScanRecord object from the
     * plaintext.
     */
    public ScanRecord decryptAndDeserializeScanRecord(byte[] encrypted) throws GeneralSecurityException, IOException, ClassNotFoundException {
        byte[] raw = decrypt(encrypted);
        try (ByteArrayInputStream byteIn = new ByteArrayInputStream(raw)) {
            try (ObjectInputStream in = new ObjectInputStream(byteIn)) {
                return (ScanRecord) in.readObject();
            }
        }
    }

    public byte[] serializeMetadata(IIIIIIIl metadata) throws IOException {
        try (ByteArrayOutputStream byteOut = new ByteArrayOutputStream()) {
            try (ObjectOutputStream out = new ObjectOutputStream(byteOut)) {
                out.writeObject(metadata);
                return byteOut.toByteArray();
            }
        }
    }

    /**
     * The header buffer is a full 1024 bytes, but readObject stops after the one object, so the
     * zero padding after it is never read.
     */
    public IIIIIIIl deserializeMetadata(byte[] raw) throws ClassNotFoundException, IOException {
        try (ByteArrayInputStream byteIn = new ByteArrayInputStream(raw)) {
            try (ObjectInputStream in = new ObjectInputStream(byteIn)) {
                // Installed before readObject so the filter covers every class in the header
                // stream.
                in.setObjectInputFilter(metadataFilter());
                return (IIIIIIIl) in.readObject();
            }
        }
    }
    /**
     * Builds metadata with zero counters, zero value, no completion time and version
     * MIN_SUPPORT_VERSION, writes it padded to METADATA_SIZE, and returns a one-entry map from
     * file name to that metadata.
     */
    public Map<String, IIIIIIIl> newScanFile(String fileName, String name, boolean profilesOnly, Map<Integer, String> gameIds) throws IOException {
        IIIIIIIl metadata = new IIIIIIIl(name, ints[0], ints[0], 0.0, null, profilesOnly, gameIds, MIN_SUPPORT_VERSION);

        try (RandomAccessFile file = new RandomAccessFile(fileName + "", strings[ints[7]])) {
            byte[] metadataBytes = serializeMetadata(metadata);
            // A header larger than the reserved block would overlap the first record, so creation
            // is refused instead.
            if (isGreater(metadataBytes.length, METADATA_SIZE))
                throw new IllegalArgumentException(strings[ints[9]]);
            file.write(metadataBytes);
            // Padding to exactly 1024 bytes puts the first record at the offset readAllData seeks
            // to; a 300-byte header gets 724 zero bytes.
            file.write(new byte[METADATA_SIZE - metadataBytes.length]);
        }

        return Map.of( fileName + "", metadata);
    }

    /**
     * Names the file with a random UUID string; any failure is printed and reported as a null
     * result instead of being thrown.
     */
    public Map<String, IIIIIIIl> newScanFile(String name, boolean profilesOnly, Map<Integer, String> gameIds) {
        UUID uniqueKey = UUID.randomUUID();
        String fileName = uniqueKey.toString();
        try {
            return newScanFile(fileName, name, profilesOnly, gameIds);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the header, adds this batch to its totals, writes it back in place, then appends each
     * record at the end of the file.
     */
    public void appendData(String fileName, List<ScanRecord> data, int profiles) {
        try (RandomAccessFile file = new RandomAccessFile(fileName + "", strings[ints[10]])) {

            byte[] metadataBytes = new byte[METADATA_SIZE];
            file.read(metadataBytes);
            IIIIIIIl metadata = deserializeMetadata(metadataBytes);

            // Counts records whose game id is set and not zero; for example three records with ids
            // 730, 0 and null count as 1.
            long scannedInventories = data.stream().filter(d -> isNotNull(d.getGameId())).filter(d -> isNonZero(d.getGameId())).count();

            // Older headers may lack this total, so a missing value starts from 0.
            int scanned = Optional.ofNullable(metadata.getScannedInventories()).orElse(0);
            metadata.setScannedProfiles(metadata.getScannedProfiles() + profiles);
            metadata.setScannedInventories((int) (scanned + scannedInventories));

            // Sums the tradable inventory value of records that have one, skipping nulls; values
            // 1.5, null and 2.0 add 3.5.
            metadata.setValue(metadata.getValue() + data.stream().flatMapToDouble(d -> d.getInventoryTradable() != null ? DoubleStream.of(d.getInventoryTradable().doubleValue()) : DoubleStream.empty()).sum());

            metadata.setCompletedTime(LocalDateTime.now());

            // Returns to offset 0 so the updated header overwrites the old one.
            file.seek(0);
            byte[] serializedMetadata = serializeMetadata(metadata);
            if (isGreater(serializedMetadata.length, METADATA_SIZE))
                throw new IllegalArgumentException(strings[ints[9]]);
            file.write(serializedMetadata);
            // Same padding as in newScanFile, keeping the record area at offset 1024 even if the
            // header shrank.
            file.write(new byte[ METADATA_SIZE - serializedMetadata.length]);

            // Each record is encrypted separately with its own length prefix, so readers can walk
            // records one at a time.
            for (ScanRecord obj : data) {
                byte[] encryptedData = serializeAndEncryptScanRecord(obj);
                file.seek(file.length()); // Move to the end of the file
                file.writeInt(encryptedData.length); // Write the length of the encrypted data
                file.write(encryptedData); // Write the encrypted data
            }
        } catch (Exception e) {
            // Logs the file name, then rethrows the failure unchecked so callers cannot miss it.
            Log.log("" + fileName);
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the file from offset 1024 to its end as length-prefixed records, decrypting each in
     * file order.
     */
    public List<ScanRecord> readAllData(String fileName) throws IOException, GeneralSecurityException, ClassNotFoundException {
        List<ScanRecord> dataList = new ArrayList<>();
        try (RandomAccessFile file = new RandomAccessFile(fileName + "", strings[ints[17]])) {
            file.seek(METADATA_SIZE);
            while (file.getFilePointer() < file.length()) {
                // writeInt stored the length as four big-endian bytes, which readInt reverses.
                int dataLength = file.readInt();
                byte[] encryptedData = new byte[dataLength];
                file.read(encryptedData);
                ScanRecord data = decryptAndDeserializeScanRecord(encryptedData);
                dataList.add(data);
            }
        }
        return dataList;
    }

    /**
     * Reads only the first 1024 bytes, so it works without the key.
     */
    public IIIIIIIl readMetadata(String fileName) throws ClassNotFoundException, IOException {
        try (RandomAccessFile file = new RandomAccessFile(fileName + "", strings[ints[16]])) {
            byte[] metadataBytes = new byte[METADATA_SIZE];
            file.read(metadataBytes);
            return deserializeMetadata(metadataBytes);
        }
    }

    /**
     * Returns headers for readable files in the storage directory, keyed by bare file name;
     * unreadable files are logged and skipped, never thrown.
     */
    public Map<String, IIIIIIIl> readAllMetadata() {
        Map<String, IIIIIIIl> metadataList = new HashMap<>();
        File dir = new File(strings[ints[11]]);
        // Both checks must hold, so a missing path or a plain file yields an empty map.
        if (isNonZero(dir.exists() ? ints[1] : ints[0]) && isNonZero(dir.isDirectory() ? ints[1] : ints[0])) {
            String[] files = dir.list();
            // dir.list can return null on an I/O error, which is handled as an empty directory.
            if (isNotNull(files) && isPositive(files.length)) {
                Log.log(strings[ints[12]]);
                for (String fileName : files) {
                    try {
                        IIIIIIIl metadata = readMetadata(new File(dir, fileName).getPath());
                        if (isNotNull(metadata)) {
                            // Only headers whose version is at most 1 are returned; newer ones are
                            // logged with their version number.
                            if (isAtMost(metadata.getVersion(), MIN_SUPPORT_VERSION))
                                metadataList.put(fileName, metadata);
                            else
                                Log.log("" + metadata.getVersion());
                        }

                    } catch (Exception e) {
                        Log.log("" + fileName + "" + e.getMessage());
                    }
                }
            } else {
                Log.log(strings[ints[13]]);
            }
        } else {
            Log.log(strings[ints[14]]);
        }
        return metadataList;
    }

    /**
     * Returns false when no such file exists, and otherwise whatever File.delete reports.
     */
    public boolean deleteScan(String scanID) {
        File file = new File(strings[ints[15]], scanID);
        if (isNonZero(file.exists() ? ints[1] : ints[0])) {
            return file.delete();
        }
        // ints[0] is 0, so this is always false.
        return ints[0] != 0;
    }

    /**
     * The directory is prepared before key derivation; a key failure is rethrown unchecked, so no
     * instance exists without a key.
     */
    public ScanFileStore(String key) {
        initializeScanResultsDirectory();
        try {
            generateKeyFromSecret(key);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Allows classes of IIIIIIIl's package, or just that class if it sits in the unnamed package,
     * plus classes of the java.base module, and rejects every other class.
     */
    private static ObjectInputFilter metadataFilter() {
        String ownPackage = IIIIIIIl.class.getPackageName();
        // A plain '.*' pattern covers classes directly in that package, not those in subpackages.
        String ownClasses = ownPackage.isEmpty() ? IIIIIIIl.class.getName() : ownPackage + ".*";
        return ObjectInputFilter.Config.createFilter(ownClasses + ";java.base/*;!*");
    }

    /**
     * Compares against ints[0], which is 0.
     */
    private static boolean isZero(int number) {
        return number == ints[0];
    }

    private static boolean isNonZero(int number) {
        return number != ints[0];
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isPositive(int number) {
        return number > ints[0];
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static boolean isAtMost(int first, int second) {
        return first <= second;
    }

    private static boolean isGreater(int first, int second) {
        return first > second;
    }

    static {
        // The int table must exist first, since the string table and every constant below are
        // indexed through it.
        initIntTable();
        initStringTable();
        FILE_EXTENSION = ScanFileStore.strings[ScanFileStore.ints[19]];
        STORAGE_PATH = ScanFileStore.strings[ScanFileStore.ints[20]];
        ALGORITHM = ScanFileStore.strings[ScanFileStore.ints[18]];
        SECRET_ALGORITHM = ScanFileStore.strings[ScanFileStore.ints[21]];
        SALT = ScanFileStore.strings[ScanFileStore.ints[22]].getBytes();
        ITERATION_COUNT = ScanFileStore.ints[2];
        KEY_LENGTH = ScanFileStore.ints[3];
        MIN_SUPPORT_VERSION = ScanFileStore.ints[1];
        METADATA_SIZE = ScanFileStore.ints[8];
    }

    /**
     * Slots 1, 4 and 5 get 1, 2 and 3 from string lengths; slot 23 is 20, the string table size.
     */
    private static void initIntTable() {
        ints = new int[24];
        ScanFileStore.ints[0] = 0;
        ScanFileStore.ints[1] = " ".length();
        ScanFileStore.ints[2] = 65536;
        ScanFileStore.ints[3] = 256;
        ScanFileStore.ints[4] = "  ".length();
        ScanFileStore.ints[5] = "   ".length();
        ScanFileStore.ints[6] = 4;
        ScanFileStore.ints[7] = 5;
        ScanFileStore.ints[8] = 1024;
        ScanFileStore.ints[9] = 6;
        ScanFileStore.ints[10] = 7;
        ScanFileStore.ints[11] = 8;
        ScanFileStore.ints[12] = 9;
        ScanFileStore.ints[13] = 10;
        ScanFileStore.ints[14] = 11;
        ScanFileStore.ints[15] = 12;
        ScanFileStore.ints[16] = 13;
        ScanFileStore.ints[17] = 14;
        ScanFileStore.ints[18] = 15;
        ScanFileStore.ints[19] = 16;
        ScanFileStore.ints[20] = 17;
        ScanFileStore.ints[21] = 18;
        ScanFileStore.ints[22] = 19;
        ScanFileStore.ints[23] = 20;
    }

    // Decodes the encoded string constants used by this class
    private static void initStringTable() {
        strings = new String[ScanFileStore.ints[23]];
        ScanFileStore.strings[ScanFileStore.ints[0]] = decodeXorString("", "");
        ScanFileStore.strings[ScanFileStore.ints[1]] = decodeDesString("", "");
        ScanFileStore.strings[ScanFileStore.ints[4]] = decodeXorString("", "");
        ScanFileStore.strings[ScanFileStore.ints[5]] = decodeDigestString("", "");
        ScanFileStore.strings[ScanFileStore.ints[6]] = decodeDesString("", "");
        ScanFileStore.strings[ScanFileStore.ints[7]] = decodeDesString("", "");
        ScanFileStore.strings[ScanFileStore.ints[9]] = decodeXorString("", "");
        ScanFileStore.strings[ScanFileStore.ints[10]] = decodeXorString("", "");
        ScanFileStore.strings[ScanFileStore.ints[11]] = decodeDigestString("", "");
        ScanFileStore.strings[ScanFileStore.ints[12]] = decodeDesString("", "");
        ScanFileStore.strings[ScanFileStore.ints[13]] = decodeDesString("", "");
        ScanFileStore.strings[ScanFileStore.ints[14]] = decodeDigestString("", "");
        ScanFileStore.strings[ScanFileStore.ints[15]] = decodeDesString("", "");
        ScanFileStore.strings[ScanFileStore.ints[16]] = decodeDigestString("", "");
        ScanFileStore.strings[ScanFileStore.ints[17]] = decodeXorString("", "");
        ScanFileStore.strings[ScanFileStore.ints[18]] = decodeDesString("", "");
        ScanFileStore.strings[ScanFileStore.ints[19]] = decodeDigestString("", "");
        ScanFileStore.strings[ScanFileStore.ints[20]] = decodeXorString("", "");
        ScanFileStore.strings[ScanFileStore.ints[21]] = decodeXorString("", "");
        ScanFileStore.strings[ScanFileStore.ints[22]] = decodeDigestString("", "");
    }
    /**
     * Base64-decodes the first argument, then XORs each character with the second argument's
     * characters, cycling through them by index modulo its length.
     */
    private static String decodeXorString(final String s, final String s2) {
        final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = ScanFileStore.ints[0];
        final char[] charArray2 = s3.toCharArray();
        final int length = charArray2.length;
        int i = ScanFileStore.ints[0];
        while (isLess(i, length)) {
            // n counts characters, so with a 3-character key the fourth character reuses key
            // character 0.
            sb.append((char)(charArray2[i] ^ charArray[n++ % charArray.length]));
            ++i;
        }
        return String.valueOf(sb);
    }

    /**
     * Hashes the second argument to form a key and decrypts the Base64-decoded first argument with
     * it; any failure prints a stack trace and returns null.
     */
    private static String decodeDigestString(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            // ints[4] is 2, the value of Cipher.DECRYPT_MODE.
            instance.init(ScanFileStore.ints[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same as decodeDigestString but for DES, which needs an 8-byte key.
     */
    private static String decodeDesString(final String s, final String s2) {
        try {
            // ints[11] is 8, so only the first 8 digest bytes form the DES key.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), ScanFileStore.ints[11]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ScanFileStore.ints[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
