/*
 * Validates a batch of Steam IDs, returning the entries that are kept.
 */
package unnamed;

import java.util.List;

public interface lIIllIIl {
    List<lIIIIl> performInitialBatchValidation(List<String> steamIds);
}
