/*
 * Returns System.currentTimeMillis; a subclass can override it to supply another time.
 */
package core;

/** The clock that settings expiry is computed from. */
public class SettingsData {
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
