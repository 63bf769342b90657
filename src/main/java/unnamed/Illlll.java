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
public class Illlll {
    public final List<llllll> blackList = new ArrayList<>();
    public List<IlIIlIll> scanResults = new ArrayList<>();
    public List<GameInventoryFilter> inventoryGameFilter = new ArrayList<>();

    private static class SingletonHelper {
        public static final Illlll INSTANCE = new Illlll();
    }

    public static Illlll getInstance() {
        return SingletonHelper.INSTANCE;
    }
}
