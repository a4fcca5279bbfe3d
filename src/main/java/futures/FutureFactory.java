/*
 * Static helpers that return Futures backed by FutureResult.
 */
package futures;

import async.Future;
import completer.FutureResult;

/** Makes futures. */
public final class FutureFactory {
    private FutureFactory() {
    }

    /** A future already completed with the value. */
    public static Future of(Object value) {
        FutureResult future = new FutureResult();
        // Completed before it is returned, so get on it never blocks.
        future.setResult(value);
        return future;
    }
}
