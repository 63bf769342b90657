package unnamed;

/**
 * Thrown when a request cannot be made, with a message for the user.
 */
public class lllllIIl extends RuntimeException {
    public lllllIIl(String message) {
        super(message);
    }
}
