/*
 * Parses a version 3 settings document into Settings, filling in a default for each missing field
 * and timing the expiry from the clock in SettingsData.
 */
package parsers;

import core.SettingsData;
import settings.Settings;
import settings.SettingsTransform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads settings version 3: settings_version, cache_duration (seconds, default 3600) and the
 * features collect_reports (default true) and collect_anrs (default false). They expire
 * cache_duration after now.
 */
public class CurrentTransform implements SettingsTransform {
    public CurrentTransform(int kind) {
    }

    @Override
    public Settings parse(SettingsData data, JSONObject json) throws JSONException {
        int cacheDuration = json.optInt("cache_duration", 3600);
        JSONObject features = json.has("features") ? json.getJSONObject("features") : new JSONObject();
        // Multiplying by 1000L makes the product a long, so large durations cannot overflow int.
        // For example, cache_duration 60 at now 5000 expires at 65000.
        return new Settings(data.getCurrentTimeMillis() + cacheDuration * 1000L, json.optInt("settings_version", 0),
                cacheDuration, features.optBoolean("collect_reports", true), features.optBoolean("collect_anrs", false));
    }
}
