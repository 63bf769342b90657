/*
 * Holds a profile and a played-games value passed in together, with public fields plus Lombok
 * getters.
 */
package unnamed;

import lombok.Getter;

public class PlayerData {
    public @Getter IllIlIl playedGames;
    public @Getter IllIlIIl profile;

    public PlayerData(IllIlIIl profile, IllIlIl playedGames) {
        this.profile = profile;
        this.playedGames = playedGames;
    }
}
