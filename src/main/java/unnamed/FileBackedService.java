package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the file-backed services: each change is passed on to the listeners registered here.
 */
public abstract class FileBackedService {
    public final List<UpdateListener> listeners = new ArrayList<>();

    public abstract String getType();

    public void registerListener(UpdateListener listener) {
        listeners.add(listener);
    }

    public void notifyChange() {
        listeners.forEach(UpdateListener::onUpdate);
    }
}
