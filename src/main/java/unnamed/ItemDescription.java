/*
 * Jackson-bound description of one inventory item class. Each field carries @JsonProperty with its
 * JSON key, and Lombok generates both constructors, the setters and the getters.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Setter
public class ItemDescription {

    @Getter
    @JsonProperty("appid")
    public int appid;
    @Getter
    @JsonProperty("classid")
    public String classid;
    @Getter
    @JsonProperty("instanceid")
    public String instanceid;
    @Getter
    @JsonProperty("currency")
    public int currency;
    @Getter
    @JsonProperty("icon_url")
    public String icon_url;
    @Getter
    @JsonProperty("icon_url_large")
    public String icon_url_large;
    @Getter
    @JsonProperty("name")
    public String name;
    @Getter
    @JsonProperty("name_color")
    public String name_color;
    @Getter
    @JsonProperty("type")
    public String type;
    @Getter
    @JsonProperty("market_name")
    public String market_name;
    @Getter
    @JsonProperty("market_hash_name")
    public String market_hash_name;
    /**
     * commodity, marketable and tradable are ints rather than booleans, so callers compare them
     * against numeric values.
     */
    @Getter
    @JsonProperty("commodity")
    public int commodity;
    @Getter
    @JsonProperty("market_tradable_restriction")
    public int market_tradable_restriction;
    @Getter
    @JsonProperty("marketable")
    public int marketable;
    @Getter
    @JsonProperty("tradable")
    public int tradable;
}
