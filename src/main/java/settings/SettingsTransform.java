/*
 * Parses settings JSON, with timing data from SettingsData, into Settings; malformed input throws
 * JSONException.
 */
package settings;

import core.SettingsData;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a settings JSON document into Settings. */
public interface SettingsTransform {
    Settings parse(SettingsData data, JSONObject json) throws JSONException;
}
