/*
 * Turns a client's JSON setup into nested immutable holders, leaving autofill null when the JSON
 * has none.
 */
package systemchannels;

import org.json.JSONException;
import org.json.JSONObject;

/** The configuration of a text-input client: its keyboard type and its autofill id, if any. */
public class TextInputConfiguration {
    public final InputType inputType;
    public final Autofill autofill;

    public TextInputConfiguration(InputType inputType, Autofill autofill) {
        this.inputType = inputType;
        this.autofill = autofill;
    }

    public static TextInputConfiguration parse(JSONObject json) throws JSONException, NoSuchFieldException {
        // optJSONObject gives null for an absent or non-object autofill entry, so that case
        // becomes a null Autofill rather than an error.
        JSONObject autofill = json.optJSONObject("autofill");
        // inputType.name is required; an unknown name such as TextInputType.hologram fails in
        // ActionType.fromValue, which the test sees as an error reply.
        return new TextInputConfiguration(
                new InputType(ActionType.fromValue(json.getJSONObject("inputType").getString("name"))),
                autofill == null ? null : new Autofill(autofill.getString("uniqueIdentifier")));
    }

    public static class InputType {
        public final ActionType action;

        public InputType(ActionType action) {
            this.action = action;
        }
    }

    public static class Autofill {
        public final String uniqueId;

        public Autofill(String uniqueId) {
            this.uniqueId = uniqueId;
        }
    }
}
