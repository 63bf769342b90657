package unnamed;

/**
 * Thrown when a request cannot be made, with a message for the user.
 */
public class RequestException extends RuntimeException {
    public RequestException(String message) {
        super(message);
    }
}
