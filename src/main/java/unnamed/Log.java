package unnamed;

/**
 * Writes the scanner's log lines to standard output.
 */
public class Log {
    public static void log(String message) {
        System.out.println(message);
    }
}
