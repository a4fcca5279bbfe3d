/*
 * A listener with one method for each outcome; results and errors are untyped.
 */
package futures;

/** Told how a future ended: with a value, or with an error. */
public interface FutureCallback {
    void onSuccess(Object result);

    void onError(Throwable t);
}
