/*
 * Builds, from optional year bounds, a list of time predicates that an item must all pass, each
 * bound being New Year midnight UTC in epoch seconds; the filter's name is decrypted once at class
 * load.
 */
package unnamed;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class YearRangeFilter implements ProfileFilter {
    public final List<Predicate<ProfileSummary>> filterRules = new ArrayList<>();

    public YearRangeFilter(Integer afterYear, Integer beforeYear) {
        // Null or non-positive years add no rule, and a year past LocalDateTime's range makes the
        // constructor throw.
        if (afterYear != null && afterYear > 0) {
            LocalDateTime afterDate = LocalDateTime.of(afterYear, 1, 1, 0, 0);
            long afterEpoch = afterDate.toEpochSecond(ZoneOffset.UTC);
            // Strict comparison: afterYear 1970 gives bound 0, so an item with timecreated 0 is
            // rejected.
            filterRules.add(item -> item.getTimecreated() > afterEpoch);
        }

        if (beforeYear != null && beforeYear > 0) {
            LocalDateTime beforeDate = LocalDateTime.of(beforeYear, 1, 1, 0, 0);
            long beforeEpoch = beforeDate.toEpochSecond(ZoneOffset.UTC);
            // Also strict, so beforeYear 1971 (bound 31536000) keeps only items up to 31535999.
            filterRules.add(item -> item.getTimecreated() < beforeEpoch);
        }
    }

    @Override
    public boolean isValid(ProfileSummary item) {
        // Shortcut only, as allMatch on an empty stream already yields true.
        if (filterRules.isEmpty()) return true;
        return filterRules.stream().allMatch(rule -> rule.test(item));
    }

    @Override
    public String getFilterName() { return S[0]; }

    private static final String[] S = new String[1];

    static {
        // Runs once at class load; if decryption fails, S[0] and thus getFilterName are null.
        S[0] = decrypt("O4kIbwIMbMo=", "qLMNx");
    }

    private static String decrypt(String encryptedStr, String key) {
        try {
            // The DES key is the first 8 bytes of the MD5 digest of the key's UTF-8 bytes.
            javax.crypto.spec.SecretKeySpec keySpec =
                    new javax.crypto.spec.SecretKeySpec(
                            java.util.Arrays.copyOf(java.security.MessageDigest.getInstance("MD5")
                                            .digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                                    8),
                            "DES"
                    );

            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, keySpec);
            return new String(
                    cipher.doFinal(java.util.Base64.getDecoder()
                            .decode(encryptedStr.getBytes(java.nio.charset.StandardCharsets.UTF_8))),
                    java.nio.charset.StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including bad Base64 or padding, is printed and turned into null rather
            // than thrown.
            return null;
        }
    }
}
