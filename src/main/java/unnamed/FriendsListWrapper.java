package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class FriendsListWrapper {
    /**
     * Binds the JSON key "friendslist" to this field during deserialization.
     */
    @JsonProperty("friendslist")
    public FriendsList friendslist;
}
