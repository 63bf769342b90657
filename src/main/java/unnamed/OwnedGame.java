package unnamed;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One owned game; playtime_forever is in minutes.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class OwnedGame {
    public int playtime_forever;
}
