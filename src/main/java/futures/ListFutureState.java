/*
 * A mutable holder of one FutureResult, null until assigned.
 */
package futures;

import completer.FutureResult;

/** The state of a future of a list of results: the completer that the list is passed on to. */
public class ListFutureState {
    public FutureResult completer;
}
