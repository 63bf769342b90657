package unnamed;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface SteamService {
    Integer getSteamLevel(String steamId);
    IIlIlll<List<llIIIlIl>> getSteamLevels(List<String> steamIds);
    IIlIlll<IIllIIIl> getFriendsBySteamId(String steamId);
    IIlIlll<lIlIIIll> getSteamUsersBans(Set<String> steamIds);
    @NotNull
    IIlIlll<IIIIlIll> getSteamUsers(List<String> steamIds);
    OwnedGames getOwnedGames(String steamid);
    RecentPlayedGames getRecentPlayedGames(String steamid);
}
