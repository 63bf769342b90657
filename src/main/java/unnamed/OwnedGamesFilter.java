package unnamed;

public interface OwnedGamesFilter {
    boolean isValid(OwnedGames profile);
    String getFilterName();
}
