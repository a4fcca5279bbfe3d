/*
 * run takes and returns nothing, so any outcome must be kept elsewhere.
 */
package work;

/** Work to run once a future has succeeded. */
public interface Task {
    void run();
}
