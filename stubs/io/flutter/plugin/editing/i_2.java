// Stand-in for the text-input engine embedding (outside code): the text-input plugin over a view,
// its input method and autofill managers, the current target, configuration and editable.
package io.flutter.plugin.editing;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;

import input.TargetInfo;
import systemchannels.TextInputConfiguration;

public class i_2 {
    public final View a;
    public final InputMethodManager b;
    public final AutofillManager c;
    public TargetInfo e = new TargetInfo(h.NO_TARGET, 0);
    public TextInputConfiguration f;
    /** The autofill configurations by the hash of their unique id; null without autofill. */
    public SparseArray<TextInputConfiguration> g;
    public EditableState h_2 = new EditableState();
    /** The client's last bounds in view pixels. */
    public Rect l;
    /** Whether the input connection is locked to a virtual-display platform view. */
    public boolean o;

    public i_2(View view) {
        a = view;
        b = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        c = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? view.getContext().getSystemService(AutofillManager.class) : null;
    }

    /** Tells autofill that the current client's field is left. */
    public void d() {
        if (c != null && g != null) {
            c.notifyViewExited(a, f.autofill.uniqueId.hashCode());
        }
    }

    /** Keeps the autofill configuration of the given client, or none. */
    public void e(TextInputConfiguration configuration) {
        g = null;
        if (configuration != null && configuration.autofill != null) {
            // Only the given configuration is kept; the engine's plugin instead keys each of its
            // fields that has autofill, when it has fields.
            g = new SparseArray<>();
            g.put(configuration.autofill.uniqueId.hashCode(), configuration);
        }
    }
}
