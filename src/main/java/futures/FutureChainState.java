/*
 * A mutable holder for one FutureResult, null until a completer is assigned.
 */
package futures;

import completer.FutureResult;

/** The state of a future chain: the completer that its outcome is passed on to. */
public class FutureChainState {
    public FutureResult completer;
}
