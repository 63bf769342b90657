/*
 * Filters a list of inventory items by the sum of their prices, turning the bounds of a Range into
 * at most two predicates that isValid requires all to pass. A bound becomes a rule only when it is
 * non-null and above zero. A null range, null bounds, or bounds of zero or below therefore leave
 * the filter accepting every list.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.DoubleStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PriceFilter implements Filter {
   /**
    * Holds the lower-bound rule first when present, then the upper-bound rule.
    */
   public final List<Predicate<List<InventoryItem>>> filterRules;
   private static String[] filterNames;
   private static int[] consts;

   public PriceFilter(final Range<Double> range) {
      this.filterRules = new ArrayList<>();
      if (!isNotNull(range)) {
         return;
      }
      final Double nullableFrom = range.getFrom();
      final Double nullableTo = range.getTo();
      // compareDescending(from, 0.0) is 1 only when from is above zero; 0.0 gives 0 and NaN gives
      // -1, so neither adds a rule.
      if (isNotNull(nullableFrom) && isPositive(compareDescending(nullableFrom, 0.0))) {
         final Double rangeFrom = nullableFrom;
         // accepts item lists whose total price is at least the lower bound
         final Predicate<List<InventoryItem>> predicate = items -> {
            int result;
            if (isNonNegative(compareDesc(items.stream()
                  .flatMapToDouble(item -> DoubleStream.of(item.getPrice().doubleValue()))
                  .sum(), rangeFrom))) {
               // consts[0] is 1 and consts[1] is 0, so the low-bit test maps them to true and
               // false; prices 3.0 and 4.0 against from 5.0 sum to 7.0, compareDesc gives 1, and
               // the list passes.
               result = consts[0];
            } else {
               result = consts[1];
            }
            return (result & 1) != 0;
         };
         this.filterRules.add(predicate);
      }

      // Returning here skips only the upper rule; any lower rule is already stored.
      if (!isNotNull(nullableTo) || !isPositive(compareDescending(nullableTo, 0.0))) {
         return;
      }

      final Double rangeTo = nullableTo;
      // accepts item lists whose total price is at most the upper bound
      final Predicate<List<InventoryItem>> maxPredicate = items -> {
         int result;
         // A NaN total makes compareAscending return 1, so this rule fails, just as compareDesc's
         // -1 fails the lower rule.
         if (isNonPositive(compareAscending(items.stream()
               .flatMapToDouble(item -> DoubleStream.of(item.getPrice().doubleValue()))
               .sum(), rangeTo))) {
            result = consts[0];
         } else {
            result = consts[1];
         }
         return (result & 1) != 0;
      };
      this.filterRules.add(maxPredicate);
   }

   static {
      initConsts();
      initStrings();
   }

   private static boolean isPositive(final int n) {
      return n > 0;
   }

   private static boolean isNonPositive(final int n) {
      return n <= 0;
   }

   private static boolean isNonNegative(final int n) {
      return n >= 0;
   }

   private static int compareDesc(final double a, final double b) {
      return (a > b) ? 1 : ((a == b) ? 0 : -1);
   }

   private static boolean isNotNull(final Object nullableFrom) {
      return nullableFrom != null;
   }

   @Override
   public boolean isValid(final List<InventoryItem> items) {
      // With no rules the result is consts[0] != 0, that is true; otherwise allMatch stops at the
      // first failing rule.
      if (this.filterRules.isEmpty()) {
         return consts[0] != 0;
      }
      return this.filterRules.stream().allMatch(rule -> rule.test(items));
   }

   /**
    * Reads filterNames[0], since consts[1] is 0.
    */
   @Override
   public String getFilterName() {
      return filterNames[consts[1]];
   }

   private static int compareAscending(final double a, final double b) {
      return (a < b) ? -1 : ((a == b) ? 0 : 1);
   }

   private static void initConsts() {
      consts = new int[3];
      consts[0] = " ".length();
      // 0x59 & ~0x59 gives 0.
      consts[1] = (0x14 ^ 0x4d) & ~(0xe1 ^ 0xb8);
      consts[2] = "  ".length();
   }

   private static void initStrings() {
      // One slot, since consts[0] is 1.
      filterNames = new String[consts[0]];
      filterNames[consts[1]] = decryptBlowfish("", "");
   }

   /**
    * Decrypts with the digest of s2 as key; mode consts[2] = 2 is Cipher.DECRYPT_MODE, and a
    * failure prints and returns null, which getFilterName would then hand back.
    */
   private static String decryptBlowfish(final String s, final String s2) {
      try {
         final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
         final Cipher instance = Cipher.getInstance("Blowfish");
         instance.init(consts[2], secretKey);
         return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static int compareDescending(final double a, final double b) {
      return (a > b) ? 1 : ((a == b) ? 0 : -1);
   }

}
