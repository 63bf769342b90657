package unnamed;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * App-wide context: the blacklists, the scan result metas and the inventory game filters.
 */
@Getter
@Setter
public class AppContext {
    public final List<Blacklist> blackList = new ArrayList<>();
    public List<ScanResultMeta> scanResults = new ArrayList<>();
    public List<GameInventoryFilter> inventoryGameFilter = new ArrayList<>();

    private static class SingletonHelper {
        public static final AppContext INSTANCE = new AppContext();
    }

    public static AppContext getInstance() {
        return SingletonHelper.INSTANCE;
    }
}
