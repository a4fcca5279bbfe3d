/*
 * Given a FutureResult, the implementer arranges for it to be completed.
 */
package completer;

/** Hands its completer to an asynchronous operation; answers a label for debugging. */
public interface FutureSource {
    Object attachCompleter(FutureResult result);
}
