/*
 * Each configuration key carries a long default, read through defaultValue.
 */
package measurement;

/** Measurement configuration keys with their defaults. */
public enum ConfigKeys {
    SESSION_TIMEOUT(1800000L);

    public final long defaultValue;

    ConfigKeys(long defaultValue) {
        this.defaultValue = defaultValue;
    }
}
