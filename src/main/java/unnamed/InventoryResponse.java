/*
 * Jackson binding for an inventory response: asset and description lists, a total inventory count,
 * and integer success and rwgrsn fields. Lombok supplies the constructors, setters and getters;
 * through the no-argument constructor, keys absent from the JSON leave the ints at 0 and the lists
 * null.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Setter
public class InventoryResponse {
    @Getter
    @JsonProperty("assets")
    public List<InventoryAsset> assets;
    @Getter
    @JsonProperty("descriptions")
    public List<ItemDescription> descriptions;
    @Getter
    @JsonProperty("total_inventory_count")
    public int totalInventoryCount;
    @Getter
    @JsonProperty("success")
    public int success;
    @Getter
    @JsonProperty("rwgrsn")
    public int rwgrsn;
}
