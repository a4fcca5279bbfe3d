/*
 * Keeps the context given at construction.
 */
package localization;

import android.content.Context;

import java.util.Locale;

/** Localizes with the app's resources. */
public class LocalizationPlugin {
    public final Context context;

    public LocalizationPlugin(Context context) {
        this.context = context;
    }

    /** Parses a language tag such as "fr-CA" or "fr_CA". */
    public static Locale parseLocale(String locale) {
        // Underscores become hyphens first because forLanguageTag takes only the hyphen form:
        // "fr_CA" becomes "fr-CA" and then the French (Canada) locale.
        return Locale.forLanguageTag(locale.replace('_', '-'));
    }
}
