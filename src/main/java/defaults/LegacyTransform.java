/*
 * A parser variant that discards the incoming JSON and applies the parent's parsing to an empty
 * object.
 */
package defaults;

import core.SettingsData;
import parsers.CurrentTransform;
import settings.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/** For settings of an unknown version: the default values, whatever the document says. */
public class LegacyTransform extends CurrentTransform {
    public LegacyTransform(int kind) {
        super(kind);
    }

    @Override
    public Settings parse(SettingsData data, JSONObject json) throws JSONException {
        // Only the data clock reaches the parent; no field of json is read.
        return super.parse(data, new JSONObject());
    }
}
