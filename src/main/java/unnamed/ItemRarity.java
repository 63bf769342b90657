package unnamed;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash use only tagName and name; superclass fields are ignored.
 */
@AllArgsConstructor
@Data
@EqualsAndHashCode(callSuper = false)
public class ItemRarity extends Selectable {
    public final String tagName;
    public final String name;
}
