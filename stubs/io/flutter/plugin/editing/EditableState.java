// Stand-in for the text-input engine embedding (outside code): the editable that holds the
// client's text and selection and tells its listeners when the framework replaces them.
package io.flutter.plugin.editing;

import android.text.Selection;
import android.text.SpannableStringBuilder;

import systemchannels.EditingState;

import java.util.ArrayList;
import java.util.List;

public class EditableState extends SpannableStringBuilder {
    private final List<i_2> listeners = new ArrayList<>();

    public void a(i_2 listener) {
        listeners.add(listener);
    }

    public void e(i_2 listener) {
        listeners.remove(listener);
    }

    /** Takes the framework's text and selection; each listening plugin restarts the IME on it. */
    public void set(EditingState state) {
        replace(0, length(), state.text);
        Selection.setSelection(this, state.selectionStart, state.selectionEnd);
        for (i_2 listener : listeners) {
            listener.b.restartInput(listener.a);
        }
    }
}
