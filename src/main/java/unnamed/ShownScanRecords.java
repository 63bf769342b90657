package unnamed;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * The scan records being shown; new records of a running scan are added to them.
 */
public class ShownScanRecords {
    public final ObservableList<ScanRecordView> records = FXCollections.observableArrayList();

    public void appendNewRecords(List<ScanRecordView> newRecords) {
        records.addAll(newRecords);
    }

    private static class SingletonHelper {
        public static final ShownScanRecords INSTANCE = new ShownScanRecords();
    }

    public static ShownScanRecords getInstance() {
        return SingletonHelper.INSTANCE;
    }
}
