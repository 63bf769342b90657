/*
 * Wraps the top-level "response" JSON object, read as RecentPlayedGames; the no-arg constructor
 * lets Jackson instantiate it.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ProfileResponse {
    @JsonProperty("response")
    public RecentPlayedGames response;
}
