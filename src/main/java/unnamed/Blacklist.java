package unnamed;

import java.util.HashSet;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

/**
 * A blacklist: its id, its comment (which also names its file) and its Steam IDs.
 */
@Getter
public class Blacklist {
    public final String id;
    public final String comment;
    @Setter
    public Set<String> steamIds = new HashSet<>();

    public Blacklist(String id, String comment) {
        this.id = id;
        this.comment = comment;
    }

    public String getCount() {
        return String.valueOf(steamIds.size());
    }

    public void clearSteamIds() {
        steamIds.clear();
    }
}
