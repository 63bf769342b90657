/*
 * Batch of id strings linked to one related id and a wave number; the no-argument constructor and
 * setters let Jackson fill it.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class SteamIdWave {
    @JsonProperty("relatedSteamId")
    public String relatedSteamId;
    @JsonProperty("steamIds")
    public List<String> steamIds;
    /**
     * Primitive int, so a missing "wave" key leaves it at 0.
     */
    @JsonProperty("wave")
    public int wave;
}
