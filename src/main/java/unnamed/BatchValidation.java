package unnamed;

import java.util.List;

public interface BatchValidation {
    List<ScanProfile> performInitialBatchValidation(List<String> steamIds);
}
