package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PlaytimeFilter implements OwnedGamesFilter {
    public final List<Predicate<OwnedGames>> filterRules = new ArrayList<>();

    /**
     * 加密的字符串常量表
     */
    private static String[] strings;

    static {
        strings = new String[1];
        strings[0] = decryptDes("", "");
    }

    public PlaytimeFilter(Integer minPlaytime, Integer maxPlaytime) {
        // 游戏时间以分钟计, 参数以小时计
        if (isNotNull(minPlaytime) && minPlaytime > 0) {
            Predicate<OwnedGames> minRule = ownedGames -> {
                int totalPlaytime = ownedGames.getGames().stream()
                        .mapToInt(OwnedGame::getPlaytime_forever)
                        .sum();
                return totalPlaytime >= minPlaytime * 60;
            };
            filterRules.add(minRule);
        }

        if (isNotNull(maxPlaytime) && maxPlaytime > 0) {
            Predicate<OwnedGames> maxRule = ownedGames -> {
                int totalPlaytime = ownedGames.getGames().stream()
                        .mapToInt(OwnedGame::getPlaytime_forever)
                        .sum();
                return totalPlaytime <= maxPlaytime * 60;
            };
            filterRules.add(maxRule);
        }
    }

    @Override
    public boolean isValid(OwnedGames profile) {
        if (filterRules.isEmpty()) {
            return true;
        }
        return filterRules.stream().allMatch(rule -> rule.test(profile));
    }

    @Override
    public String getFilterName() {
        return strings[0];
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * DES解密Base64编码的字符串
     */
    private static String decryptDes(String data, String keyText) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(keyText.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
