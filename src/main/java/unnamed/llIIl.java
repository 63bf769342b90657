/*
 * Checks one scan entry and returns whether it passes.
 */
package unnamed;

public interface llIIl {
    boolean execute(lIIIIl steamId);
}
