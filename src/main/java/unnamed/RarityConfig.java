package unnamed;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The item rarities of an inventory game filter.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RarityConfig {
    public List<ItemRarity> rarity;
}
