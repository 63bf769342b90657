/*
 * Filter run by the filter chain; its name becomes the failure reason.
 */
package unnamed;

public interface IllIllIl {
    boolean isValid(lIlIll recentGames);
    String getFilterName();
}
