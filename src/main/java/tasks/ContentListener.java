/*
 * then returns the next Task, so a success can start more work.
 */
package tasks;

/** Continues a successful task with another task. */
public interface ContentListener {
    Task then(Object result);
}
