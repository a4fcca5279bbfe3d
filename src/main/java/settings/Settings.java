/*
 * Immutable crash-report settings. expiresAtMillis is an absolute time, while cacheDurationSeconds
 * is the span it was computed from, for example 3600 seconds after parsing.
 */
package settings;

import reporting.AppSettings;

/** Crash-report settings: when they expire, their version, how long they are cached, what is collected. */
public class Settings implements AppSettings {
    public final long expiresAtMillis;
    public final int settingsVersion;
    public final int cacheDurationSeconds;
    /**
     * CurrentTransform fills collectReports with true and collectAnrs with false when the document
     * leaves them out.
     */
    public final boolean collectReports;
    public final boolean collectAnrs;

    public Settings(long expiresAtMillis, int settingsVersion, int cacheDurationSeconds, boolean collectReports,
            boolean collectAnrs) {
        this.expiresAtMillis = expiresAtMillis;
        this.settingsVersion = settingsVersion;
        this.cacheDurationSeconds = cacheDurationSeconds;
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
    }
}
