/*
 * Holds one player's profile together with their played games, profile passed first.
 */
package unnamed;

import lombok.Getter;

public class PlayerData {
    public @Getter PlayedGames playedGames;
    public @Getter PlayerProfile profile;

    public PlayerData(PlayerProfile profile, PlayedGames playedGames) {
        this.profile = profile;
        this.playedGames = playedGames;
    }
}
