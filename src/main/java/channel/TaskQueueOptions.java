package channel;

/** Options for a new task queue; every queue runs its handlers one at a time. */
public class TaskQueueOptions {
}
