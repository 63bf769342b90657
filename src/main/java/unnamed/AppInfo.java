/*
 * Holds application-wide static state for a JavaFX program: the name, a version string and number,
 * the main stage, host services and an optional formatted expiry time. A static initializer
 * decrypts the stored text and fills appName and the version holder before any member can be used.
 * getAppTitle joins the name and version, and adds the bracketed expiry time once setTextTime has
 * run. The stage and host services are only kept after their setters are called, so their getters
 * return null before that.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.HostServices;
import javafx.stage.Stage;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AppInfo {
    public static String expStringTime;
    public static String appName;
    /**
     * The name and number live in one holder object, so both getters read a matching pair from
     * whatever holder is current.
     */
    public static AtomicReference<VersionHolder> versionHolder;
    public static Stage mainStage;
    public static HostServices hostServices;

    private static class VersionHolder {
        public String version;
        public int numVersion;

        public VersionHolder(String version, int numVersion) {
            this.version = version;
            this.numVersion = numVersion;
        }

        public int getNumVersion() {
            return numVersion;
        }

        public String getVersion() {
            return version;
        }
    }

    private static String[] strings;
    private static int[] ints;

    static {
        // initInts must run before initStrings, because the string array size, its indexes and the
        // key length and mode used in decrypt all come from ints.
        initInts();
        initStrings();
        appName = strings[ints[1]];
        versionHolder = new AtomicReference<>(new VersionHolder(strings[ints[2]], ints[3]));
    }

    public static int getIntVersion() {
        return versionHolder.get().getNumVersion();
    }

    public static void setTextTime(LocalDateTime expTime) {
        // The pattern text comes from decrypt, which returns null on failure; ofPattern then
        // throws NullPointerException.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(strings[ints[0]]);
        String formattedDate = expTime.format(formatter);
        // Once this is set, getAppTitle switches to the form with the bracketed time.
        expStringTime = formattedDate;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    public static HostServices getHostServices() {
        return hostServices;
    }

    public static void setHostServices(HostServices hostServices) {
        AppInfo.hostServices = hostServices;
    }

    public static void setMainStage(Stage stage) {
        mainStage = stage;
    }

    public static String getStrVersion() {
        return versionHolder.get().getVersion();
    }

    private static void initInts() {
        ints = new int[6];
        ints[0] = ((91 ^ 44 ^ (62 ^ 19)) & (91 ^ 127 ^ (91 ^ 37) ^ -1));
        ints[1] = 1;
        ints[2] = 2;
        ints[3] = 4;
        ints[4] = 3;
        ints[5] = 8;
    }

    private static void initStrings() {
        // ints[4] is 3, which gives one slot for each of the three decrypted strings below.
        strings = new String[ints[4]];
        strings[ints[0]] = decrypt("Y9iWmABcygpFa56xToobC8sSTcyX61Jw", "UWrJO");
        strings[ints[1]] = decrypt("yZHAUNzU6U3U3w/B+58M4WdN1TuXNWL1", "JgCxm");
        strings[ints[2]] = decrypt("vY9ahKInzY4=", "jjOWl");
    }

    // DES decryption of a Base64 string, keyed by the first 8 bytes of the secret's MD5
    private static String decrypt(String strToDec, String secret) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), ints[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // ints[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(ints[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDec.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Stage getMainStage() {
        return mainStage;
    }

    public static String getAppTitle() {
        // Example: name "X" and version "1.0" give "X 1.0" with no expiry, and "X 1.0 [time]"
        // after setTextTime.
        if (isNull(expStringTime)) {
            return appName + " " + getStrVersion();
        } else {
            return appName + " " + getStrVersion() + " [" + expStringTime + "]";
        }
    }
}
