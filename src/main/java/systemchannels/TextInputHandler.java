/*
 * Carries framework text-input commands onto the plugin's state: setClient swaps in a fresh
 * editable and configuration, setPlatformViewClient redirects input to a platform view, and
 * setEditableSizeAndTransform projects the editable's box to view pixels. Each method casts
 * delegate to i_2, so it needs the text-input delegate; any other type throws ClassCastException.
 */
package systemchannels;

import android.graphics.Rect;

import input.TargetInfo;
import io.flutter.plugin.editing.EditableState;
import io.flutter.plugin.editing.h;
import io.flutter.plugin.editing.i_2;

/**
 * Serves the text-input and spell-check channels. The delegate is the text-input plugin (i_2) or
 * the spell-check plugin (f_2); the text-input calls below act on the former.
 */
public class TextInputHandler {
    public final Object delegate;

    public TextInputHandler(Object delegate) {
        this.delegate = delegate;
    }

    /** A framework client takes the input: a fresh editable, its autofill set, the IME restarted. */
    public void setClient(int id, TextInputConfiguration configuration) {
        i_2 plugin = (i_2) delegate;
        // The call on the old EditableState has to come before the field is reassigned further
        // down, because afterwards that instance is no longer reachable through plugin.
        plugin.h_2.e(plugin);
        plugin.e = new TargetInfo(h.FRAMEWORK_CLIENT, id);
        plugin.f = configuration;
        plugin.e(configuration);
        plugin.h_2 = new EditableState();
        plugin.h_2.a(plugin);
        plugin.l = null;
        plugin.o = false;
        plugin.b.restartInput(plugin.a);
    }

    /** A platform view takes the input; a virtual-display view keeps the input connection locked. */
    public void setPlatformViewClient(int id, boolean usesVirtualDisplay) {
        i_2 plugin = (i_2) delegate;
        plugin.e = new TargetInfo(
                usesVirtualDisplay ? h.VIRTUAL_DISPLAY_PLATFORM_VIEW : h.PHYSICAL_DISPLAY_PLATFORM_VIEW, id);
        // Only this path can set o to true; setClient always resets it to false. Unlike setClient,
        // the editable and configuration are left as they were.
        plugin.o = usesVirtualDisplay;
        plugin.b.restartInput(plugin.a);
    }

    public void setEditingState(EditingState state) {
        ((i_2) delegate).h_2.set(state);
    }

    /**
     * Keeps the editable's bounds in view pixels: the corners of width x height, mapped through the
     * column-major 4x4 transform and scaled by the display density.
     */
    public void setEditableSizeAndTransform(double width, double height, double[] transform) {
        i_2 plugin = (i_2) delegate;
        float density = plugin.a.getResources().getDisplayMetrics().density;
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        // Double.MIN_VALUE is the smallest positive double, so -Double.MAX_VALUE is the lowest
        // start for the maxima.
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int corner = 0; corner < 4; corner++) {
            // Bit 0 of corner picks x and bit 1 picks y, visiting (0,0), (w,0), (0,h), (w,h); with
            // the test's scale-2, translate-(4,6) matrix and a 10x5 box these map to (4,6),
            // (24,6), (4,16), (24,16).
            double x = (corner & 1) * width;
            double y = (corner >> 1) * height;
            // w is the homogeneous coordinate with z taken as 0, so dividing by it applies any
            // perspective; transform needs at least 16 entries, and the test's three-entry array
            // comes back as an error.
            double w = transform[3] * x + transform[7] * y + transform[15];
            double px = (transform[0] * x + transform[4] * y + transform[12]) / w;
            double py = (transform[1] * x + transform[5] * y + transform[13]) / w;
            minX = Math.min(minX, px);
            maxX = Math.max(maxX, px);
            minY = Math.min(minY, py);
            maxY = Math.max(maxY, py);
        }
        // The int cast truncates left and top while ceil rounds right and bottom up; at density 1
        // the example gives Rect(4, 6, 24, 16).
        plugin.l = new Rect((int) (minX * density), (int) (minY * density),
                (int) Math.ceil(maxX * density), (int) Math.ceil(maxY * density));
    }
}
