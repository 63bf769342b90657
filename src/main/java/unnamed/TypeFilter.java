package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TypeFilter implements Filter {

    private static final String FILTER_NAME = decryptBlowfish("", "");
    public final List<Predicate<List<InventoryItem>>> filterRules = new ArrayList<>();

    public TypeFilter(List<String> filters) {
        if (isNotNull(filters))
            if (!filters.isEmpty()) filters.forEach(filter -> {
                Predicate<List<InventoryItem>> rule = profiles -> profiles.stream().anyMatch(profile -> profile.getType().contains(filter));
                filterRules.add(rule);
            });
    }

    @Override
    public boolean isValid(List<InventoryItem> profiles) {
        if (filterRules.isEmpty()) return true;
        return filterRules.stream().anyMatch(rule -> rule.test(profiles));
    }

    @Override
    public String getFilterName() {
        return FILTER_NAME;
    }

    private static boolean isNotNull(Object objectStr) {
        return objectStr != null;
    }

    private static String decryptBlowfish(String str, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] proto = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec protoSpec = new SecretKeySpec(proto, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, protoSpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
