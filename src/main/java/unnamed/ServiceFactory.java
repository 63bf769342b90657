/*
 * Wraps a given Task in a JavaFX Service whose createTask returns that same task instance.
 */
package unnamed;

import javafx.concurrent.Service;
import javafx.concurrent.Task;

public class ServiceFactory {
    public static Service<Void> create(Task<Void> task) {
        return new Service<>() {
            @Override
            public Task<Void> createTask() {
                // The same Task object is returned on every start, and a JavaFX Task can run only
                // once, so a second start gets a task that has already finished.
                return task;
            }
        };
    }
}
