package unnamed;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One inventory item as the inventory filters judge it.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class InventoryItem {
    public String type;
    public Double price;
}
