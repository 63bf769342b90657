/*
 * Base type holding an atomic selected flag and at most one update listener; setSelected stores
 * the flag before notifying, so the listener sees the new value.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class Selectable {
    public final AtomicBoolean selected = new AtomicBoolean(false);
    public final AtomicReference<UpdateListener> listenerRef = new AtomicReference<>();

    public void setListener(UpdateListener listener) { listenerRef.set(listener); }
    public void removeListener() { listenerRef.set(null); }
    public void notifyListeners() {
        // Reading the reference once keeps a concurrent removeListener from nulling it between the
        // check and the call.
        UpdateListener listener = listenerRef.get();
        if(listener != null) listener.onUpdate();
    }
    public void setSelected(boolean selected) {
        this.selected.set(selected);
        notifyListeners();
    }
    public boolean isSelected() { return selected.get(); }
}
