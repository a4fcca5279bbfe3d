/*
 * Creates a Task with its result already set, so callers get a finished task.
 */
package common;

import tasks.Task;

/** Makes tasks. */
public final class Tasks {
    private Tasks() {
    }

    public static Task forResult(Object result) {
        Task task = new Task();
        task.trySetResult(result);
        return task;
    }
}
