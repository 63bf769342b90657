/*
 * Contract for fetching a batch of Steam IDs for a requested size.
 */
package unnamed;

public interface IIIlIIIl {
    llllIIIl fetchSteamIds(int size);
}
