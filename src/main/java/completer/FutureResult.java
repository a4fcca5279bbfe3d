/*
 * A CompletableFuture with completer-style setters; each returns true only for the call that
 * completes it, and later calls change nothing.
 */
package completer;

import async.Future;

import java.util.concurrent.CompletableFuture;

/** A future that its completer sets once, with a result or an exception. */
public class FutureResult extends CompletableFuture<Object> implements Future {
    public boolean setResult(Object value) {
        return complete(value);
    }

    public boolean setException(Throwable t) {
        return completeExceptionally(t);
    }
}
