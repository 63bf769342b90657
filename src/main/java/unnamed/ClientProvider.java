package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.val;
import okhttp3.OkHttpClient;

public class ClientProvider {
    private static final String REST_CLIENT_MESSAGE = decryptString("", "");
    private static final String BATCH_CLIENT_MESSAGE = decryptDesString("", "");
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public static ClientProvider getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public OkHttpClient getDefaultClient() {
        return CLIENT;
    }

    public OkHttpClient getRestClient() {
        val rc = UserSession.getInstance().getRestClient();
        if(isNull(rc)) {
            throw new RequestException(REST_CLIENT_MESSAGE);
        }
        return rc;
    }

    public OkHttpClient getBatchWebClient() {
        val rc = UserSession.getInstance().getBatchWebClient();
        if(isNull(rc)) {
            throw new RequestException(BATCH_CLIENT_MESSAGE);
        }
        return rc;
    }

    // Decodes Base64 ciphertext using a key taken from the digest of the password.
    private static String decryptString(String encoded, String password) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes Base64 ciphertext with DES, keyed by the first 8 bytes of the password digest.
    private static String decryptDesString(String encoded, String password) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(Object p) {
        return p == null;
    }

    private static class SingletonHelper {
        public static final ClientProvider INSTANCE = new ClientProvider();

        public SingletonHelper() {}
    }
}
