package unnamed;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface SteamService {
    Integer getSteamLevel(String steamId);
    SteamResponse<List<SteamLevel>> getSteamLevels(List<String> steamIds);
    SteamResponse<SteamFriends> getFriendsBySteamId(String steamId);
    SteamResponse<SteamUsersBans> getSteamUsersBans(Set<String> steamIds);
    @NotNull
    SteamResponse<SteamUsers> getSteamUsers(List<String> steamIds);
    OwnedGames getOwnedGames(String steamid);
    RecentPlayedGames getRecentPlayedGames(String steamid);
}
