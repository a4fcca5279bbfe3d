/*
 * setResult turns a false from trySetResult into IllegalStateException, so completing twice fails
 * instead of being silently ignored.
 */
package tasks;

/** A task whose result is set by its owner, exactly once. */
public class PendingResult extends Task {
    public void setResult(Object value) {
        if (!trySetResult(value)) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
