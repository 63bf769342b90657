package unnamed;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds the validated profiles waiting to be scanned; safe across threads.
 */
public class IlIllIl {
    public final ConcurrentLinkedQueue<lIIIIl> profiles = new ConcurrentLinkedQueue<>();

    public void putProfiles(List<lIIIIl> newProfiles) {
        profiles.addAll(newProfiles);
    }

    public int getSize() {
        return profiles.size();
    }

    /**
     * Returns null when no profile is left.
     */
    public lIIIIl getNextProfile() {
        return profiles.poll();
    }
}
