/*
 * Immutable text-and-selection snapshot that parse builds from the framework's JSON.
 */
package systemchannels;

import org.json.JSONException;
import org.json.JSONObject;

/** The text and selection that the framework sets on the editable. */
public class EditingState {
    public final String text;
    public final int selectionStart;
    public final int selectionEnd;

    public EditingState(String text, int selectionStart, int selectionEnd) {
        this.text = text;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
    }

    /**
     * All three keys are required, since getString and getInt throw JSONException when one is
     * missing; selectionBase becomes selectionStart and selectionExtent becomes selectionEnd.
     */
    public static EditingState parse(JSONObject state) throws JSONException {
        return new EditingState(state.getString("text"), state.getInt("selectionBase"), state.getInt("selectionExtent"));
    }
}
