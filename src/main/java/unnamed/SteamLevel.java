package unnamed;

/**
 * Part of the scanner whose members no class of this program reads yet.
 */
public class SteamLevel {
}
