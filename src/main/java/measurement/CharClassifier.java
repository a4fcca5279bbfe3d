/*
 * A static switch turns a one-character consent code into an InitState, and the class has no
 * instances.
 */
package measurement;

/** Reads a consent setting from its one-character code: '0' denied, '1' granted. */
public final class CharClassifier {
    private CharClassifier() {
    }

    public static InitState fromChar(char c) {
        switch (c) {
            case '0':
                return InitState.DENIED;
            case '1':
                return InitState.GRANTED;
            default:
                // Every other character falls through to UNINITIALIZED instead of failing.
                return InitState.UNINITIALIZED;
        }
    }
}
