package unnamed;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds the validated profiles waiting to be scanned; safe across threads.
 */
public class ProfileHolder {
    public final ConcurrentLinkedQueue<ScanProfile> profiles = new ConcurrentLinkedQueue<>();

    public void putProfiles(List<ScanProfile> newProfiles) {
        profiles.addAll(newProfiles);
    }

    public int getSize() {
        return profiles.size();
    }

    /**
     * Returns null when no profile is left.
     */
    public ScanProfile getNextProfile() {
        return profiles.poll();
    }
}
