package unnamed;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The games a player owns.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class OwnedGames {
    public List<OwnedGame> games;
}
