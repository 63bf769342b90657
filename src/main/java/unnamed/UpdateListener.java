/*
 * Callback that Selectable invokes after its selected flag is set.
 */
package unnamed;

public interface UpdateListener {
    void onUpdate();
}
