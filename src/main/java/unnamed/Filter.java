/*
 * Named check that accepts or rejects a list of inventory items.
 */
package unnamed;

import java.util.List;

public interface Filter {
    boolean isValid(List<InventoryItem> archive);

    String getFilterName();
}
