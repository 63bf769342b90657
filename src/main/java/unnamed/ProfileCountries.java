package unnamed;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash use only code and name; superclass fields are ignored.
 */
@AllArgsConstructor
@Data
@EqualsAndHashCode(callSuper = false)
public class ProfileCountries extends Selectable {
   public final String code;
   public final String name;
}
