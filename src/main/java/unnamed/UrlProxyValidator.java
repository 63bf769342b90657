package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class UrlProxyValidator {

    private static String[] strings;
    public static final Pattern URL_PATTERN;
    public static final Pattern PROXY_PATTERN_IPV4_PORT_LOGIN_PASS;
    public static final Pattern PROXY_PATTERN_IPV4_PORT;

    static {
        initStrings();
        URL_PATTERN = Pattern.compile(
                strings[2],
                Pattern.CASE_INSENSITIVE);
        PROXY_PATTERN_IPV4_PORT = Pattern.compile(
                strings[3]);
        PROXY_PATTERN_IPV4_PORT_LOGIN_PASS = Pattern.compile(
                strings[4]);

    }

    public static boolean isValidURL(String url) {
        return URL_PATTERN.matcher(url).matches();
    }

    public static boolean isValidProxy(String proxy) {
        if (PROXY_PATTERN_IPV4_PORT.matcher(proxy).matches()) {
            int port = Integer.parseInt(proxy.split(strings[0])[1]);
            return isLessOrEqual(port, 65535);
        }
        else if (PROXY_PATTERN_IPV4_PORT_LOGIN_PASS.matcher(proxy).matches()) {
            // throws NumberFormatException when the port part is not numeric
            int port = Integer.parseInt(proxy.split(strings[1])[1]);
            return isLessOrEqual(port, 65535);
        }
        return false;
    }

    private static boolean isLessOrEqual(int i, int i1) {
        return i <= i1;
    }

    private static void initStrings() {
        strings = new String[5];
        strings[0] = decrypt(
                "",
                "");
        strings[1] = decodeXor(
                "",
                "");
        strings[2] = decrypt(
                "",
                "");
        strings[3] = decodeXor(
                "",
                "");
        strings[4] = decodeXor(
                "",
                "");
    }

    // Base64-decodes the text, then XORs each char with the repeating key
    private static String decodeXor(String str, String key) {
        String decodedString = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] confusionKeyCharArray = key.toCharArray();
        int confusionKeyCharArrayIndex = 0;
        for (char e : decodedString.toCharArray()) builder.append((char) (e ^ confusionKeyCharArray[confusionKeyCharArrayIndex++ % confusionKeyCharArray.length]));
        return String.valueOf(builder);
    }

    private static String decrypt(String encoded, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] proto = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec protoSpec = new SecretKeySpec(proto, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, protoSpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
