/*
 * onCanceled takes no arguments, since a cancellation carries neither result nor exception.
 */
package tasks;

/** Told when a task is canceled. */
public interface LifecycleListener {
    void onCanceled();
}
