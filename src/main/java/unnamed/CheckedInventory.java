/*
 * Bundles a stop flag, an error message and an inventory detail in atomic holders that threads can
 * read and replace independently.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import lombok.Data;

@Data
public class CheckedInventory {

    public AtomicBoolean forceStop = new AtomicBoolean();
    public AtomicReference<String> filterError = new AtomicReference<>();
    public AtomicReference<InventoryDetail> inventoryDetail = new AtomicReference<>();

    /**
     * The equals method Lombok generates calls this, so an instance can equal only another
     * CheckedInventory.
     */
    public boolean canEqual(Object other) {
        return other instanceof CheckedInventory;
    }
}
