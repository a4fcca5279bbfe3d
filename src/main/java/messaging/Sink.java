/*
 * A callback for either a successful value or an error triple.
 */
package messaging;

/** Receives one outcome: a value, or an error with a code, a message and details. */
public interface Sink {
    void success(Object result);

    void error(String code, String message, Object details);
}
