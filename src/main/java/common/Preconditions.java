/*
 * Throws IllegalStateException with the given message when a required condition is false; the
 * message comes first.
 */
package common;

/** Argument and state checks. */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
