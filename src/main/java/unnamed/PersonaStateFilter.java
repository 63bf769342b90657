package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PersonaStateFilter implements ProfileFilter {

    // Filter name, stored encrypted
    private static final String FILTER_NAME = decrypt("S2oVUy8GaR/GUaKeFW/taA==", "CtNDH");

    public final List<Predicate<ProfileSummary>> filterRules = new ArrayList<>();

    public PersonaStateFilter(Set<Integer> invisibleTypes) {
        // A null or empty set adds no rules, so every player passes.
        if (invisibleTypes != null && !invisibleTypes.isEmpty()) {
            List<Predicate<ProfileSummary>> moveStates = invisibleTypes.stream()
                    .map(persConstant ->
                            (Predicate<ProfileSummary>) player ->
                                    player.getPersonaState() == persConstant
                    )
                    .toList();

            filterRules.addAll(moveStates);
        }
    }

    // Decrypts a Base64 DES string keyed by the MD5 digest of the given key
    private static String decrypt(String encrypted, String key) {
        try {
            // DES takes an 8-byte key, so the 16-byte MD5 digest is cut to its first 8 bytes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Any decryption failure prints the stack trace and leaves the filter name null.
            return null;
        }
    }

    @Override
    public boolean isValid(ProfileSummary player) {
        if(filterRules.isEmpty()) return true;

        // Rules are alternatives: a player passes when its persona state matches any listed type.
        return filterRules.stream().anyMatch(rule -> rule.test(player));

    }

    @Override
    public String getFilterName() {
        return FILTER_NAME;
    }
}
