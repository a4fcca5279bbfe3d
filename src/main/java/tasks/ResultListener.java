/*
 * Receives the successful result untyped, as a plain Object.
 */
package tasks;

/** Told when a task succeeds. */
public interface ResultListener {
    void onSuccess(Object result);
}
