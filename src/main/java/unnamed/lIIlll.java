/*
 * Contract for a filter that judges a player's owned games and gives its name.
 */
package unnamed;

public interface lIIlll {
    boolean isValid(lllll profile);
    String getFilterName();
}
