/*
 * Immutable pairing of game id, context id, display name and rarity settings, offered as a
 * selectable option.
 */
package unnamed;

import lombok.Data;

@Data
public class GameInventoryFilter extends Selectable {
    public final int gameId;
    public final int contextId;
    public final String name;
    public final RarityConfig config;


    /**
     * The appId argument is stored as gameId.
     */
    public GameInventoryFilter(int appId, int contextId, String name, RarityConfig filter) {
        this.gameId = appId;
        this.contextId = contextId;
        this.name = name;
        this.config = filter;

    }
}
