/*
 * Receives the failing Exception itself, so the cause stays available.
 */
package tasks;

/** Told when a task fails. */
public interface ErrorListener {
    void onFailure(Exception e);
}
