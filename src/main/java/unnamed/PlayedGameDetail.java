package unnamed;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A played game that the played-games profile filter offers.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PlayedGameDetail {
    public int id;
    public String name;
}
