package unnamed;

import lombok.Getter;
import lombok.Setter;
import okhttp3.OkHttpClient;

/**
 * The signed-in session: its HTTP clients and the token that keys the scan files. Signing in is
 * not part of this program, so nothing here fills the session and the calls that need it refuse.
 */
@Getter
@Setter
public class UserSession {
    public OkHttpClient restClient;
    public OkHttpClient batchWebClient;
    public String fileToken;

    private static class SingletonHelper {
        public static final UserSession INSTANCE = new UserSession();
    }

    public static UserSession getInstance() {
        return SingletonHelper.INSTANCE;
    }
}
