/*
 * A callback for a database call: a result, or an error with its source.
 */
package sink;

/** Replies of a database call: a result, or an error raised by its source. */
public interface ResultSink {
    void sendSuccess(Object result);

    void onError(Object source, String error);
}
