/*
 * Wraps the Executor that a messenger task queue runs handlers on; the executor is fixed at
 * construction.
 */
package measurement;

import java.util.concurrent.Executor;

/** A task queue: handlers bound to it run on its executor instead of the platform thread. */
public final class SessionHandle {
    public final Executor executor;

    public SessionHandle(Executor executor) {
        this.executor = executor;
    }
}
