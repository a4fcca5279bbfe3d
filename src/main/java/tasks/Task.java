/*
 * One-shot result holder whose three methods all lock the instance, so completion and reads never
 * interleave.
 */
package tasks;

/** A task that completes once, with a result. */
public class Task {
    private Object result;
    private boolean complete;

    /** Completes the task unless it has completed already; answers whether this call did. */
    public synchronized boolean trySetResult(Object value) {
        // The first completion wins; later calls return false and leave the stored result
        // untouched.
        if (complete) {
            return false;
        }
        result = value;
        complete = true;
        return true;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized Object getResult() {
        // Checks complete rather than result, because null is a legal result; reading early throws
        // instead.
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        return result;
    }
}
