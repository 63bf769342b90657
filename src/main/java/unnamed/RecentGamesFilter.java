package unnamed;

public interface RecentGamesFilter {
    boolean isValid(RecentPlayedGames recentGames);
    String getFilterName();
}
