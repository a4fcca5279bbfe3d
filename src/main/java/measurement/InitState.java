/*
 * Three consent states, produced from character codes by CharClassifier.
 */
package measurement;

/** A consent setting: not set, denied or granted. */
public enum InitState {
    UNINITIALIZED, DENIED, GRANTED
}
