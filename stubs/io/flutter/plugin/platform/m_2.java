// Stand-in for the engine embedding's plugins (outside code): the host behind a channel. Over a
// platform-views controller (n_2) it creates, moves, sizes, touches and disposes platform views;
// over a PlatformController it does the platform channel's work on the Activity.
package io.flutter.plugin.platform;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import adapters.ResultAdapter;
import plugin.PlatformController;
import systemchannels.ClipboardFormat;
import systemchannels.HapticFeedbackType;
import systemchannels.PlatformViewParams;
import systemchannels.ResizeParams;
import systemchannels.SystemUiMode;
import systemchannels.TouchEvent;
import systemchannels.ViewMode;

import java.util.List;

public class m_2 {
    public final Object a;

    public m_2(Object a) {
        this.a = a;
    }

    private float density() {
        return ((n_2) a).host.getResources().getDisplayMetrics().density;
    }

    /**
     * Creates a view shown as a texture and answers its texture id. A SurfaceView can't be a
     * texture: with TEXTURE_WITH_HYBRID_FALLBACK it stays a hybrid view and -2 is answered.
     */
    public long c(PlatformViewParams params) {
        n_2 controller = (n_2) a;
        n_2.d(23);
        n_2.a(controller, params);
        View view = controller.b(params, true);
        if (view instanceof SurfaceView && params.mode == ViewMode.TEXTURE_WITH_HYBRID_FALLBACK) {
            return -2L;
        }
        float density = density();
        // Added to the host at pixel size and never drawn into the texture whose id is answered,
        // unlike the engine; density 2 makes width 100 into 200 pixels.
        controller.host.addView(view, new ViewGroup.LayoutParams(
                (int) (params.width * density), (int) (params.height * density)));
        view.setX((float) (params.left * density));
        view.setY((float) (params.top * density));
        return controller.engine.createTexture();
    }

    public void f(int id, double top, double left) {
        View view = ((n_2) a).viewFor(id);
        view.setX((float) (left * density()));
        view.setY((float) (top * density()));
    }

    public void g(TouchEvent touch) {
        View view = ((n_2) a).viewFor(touch.viewId);
        float density = density();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[touch.pointerCount];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[touch.pointerCount];
        for (int i = 0; i < touch.pointerCount; i++) {
            List<Number> property = (List<Number>) ((List<?>) touch.pointerProperties).get(i);
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = property.get(0).intValue();
            properties[i].toolType = property.get(1).intValue();
            List<Number> coord = (List<Number>) ((List<?>) touch.pointerCoords).get(i);
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].orientation = coord.get(0).floatValue();
            coords[i].pressure = coord.get(1).floatValue();
            coords[i].size = coord.get(2).floatValue();
            coords[i].toolMajor = coord.get(3).floatValue() * density;
            coords[i].toolMinor = coord.get(4).floatValue() * density;
            coords[i].touchMajor = coord.get(5).floatValue() * density;
            coords[i].touchMinor = coord.get(6).floatValue() * density;
            coords[i].x = coord.get(7).floatValue() * density;
            coords[i].y = coord.get(8).floatValue() * density;
        }
        // Always built from the channel's fields; the engine re-dispatches the MotionEvent it
        // tracked when it has one. At density 3, x 10 becomes 30 pixels.
        MotionEvent event = MotionEvent.obtain(touch.downTime.longValue(), touch.eventTime.longValue(), touch.action,
                touch.pointerCount, properties, coords, touch.metaState, touch.buttonState, touch.xPrecision,
                touch.yPrecision, touch.deviceId, touch.edgeFlags, touch.source, touch.flags);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public void j(int id, int direction) {
        ((n_2) a).viewFor(id).setLayoutDirection(direction);
    }

    public void i(ResizeParams resize, ResultAdapter adapter) {
        View view = ((n_2) a).viewFor(resize.id);
        float density = density();
        ViewGroup.LayoutParams layout = view.getLayoutParams();
        if (layout == null) {
            layout = new ViewGroup.LayoutParams(0, 0);
        }
        // No texture buffer is resized, unlike the engine; truncation shows in the answer: 100.7
        // at density 2 gives 201 pixels, answered as 100.5.
        layout.width = (int) (resize.width * density);
        layout.height = (int) (resize.height * density);
        view.setLayoutParams(layout);
        adapter.onResized(layout.width / density, layout.height / density);
    }

    public void d(int id) {
        View view = ((n_2) a).remove(id);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void b(int id) {
        ((n_2) a).viewFor(id).clearFocus();
    }

    private Activity activity() {
        return ((PlatformController) a).activity;
    }

    /** SystemNavigator.pop: the framework has no route left, so the Activity finishes. */
    public void h() {
        // Always finishes; the engine's plugin first offers the pop to its delegate and the
        // Activity's back dispatcher.
        activity().finish();
    }

    /** The primary clip as text, or null when the clipboard is empty. */
    public CharSequence e(ClipboardFormat format) {
        ClipboardManager clipboard = (ClipboardManager) activity().getSystemService("clipboard");
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // The format argument is ignored; the engine's plugin reads the clip only for plain text
        // or no format and answers null otherwise.
        return clip.getItemAt(0).coerceToText(activity());
    }

    public void l(SystemUiMode mode) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (mode != SystemUiMode.EDGE_TO_EDGE) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (mode == SystemUiMode.IMMERSIVE) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        } else if (mode == SystemUiMode.IMMERSIVE_STICKY) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        ((PlatformController) a).uiFlags = flags;
        ((PlatformController) a).restoreOverlays();
    }

    /** Shows only the listed bars ("SystemUiOverlay.top", "SystemUiOverlay.bottom"). */
    public void k(List<String> overlays) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (overlays.isEmpty()) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        if (overlays.contains("SystemUiOverlay.top")) {
            flags &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (overlays.contains("SystemUiOverlay.bottom")) {
            flags &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        ((PlatformController) a).uiFlags = flags;
        ((PlatformController) a).restoreOverlays();
    }

    public void m(HapticFeedbackType type) {
        int constant;
        switch (type) {
            case LIGHT_IMPACT:
                constant = HapticFeedbackConstants.VIRTUAL_KEY;
                break;
            case MEDIUM_IMPACT:
                constant = HapticFeedbackConstants.KEYBOARD_TAP;
                break;
            case HEAVY_IMPACT:
                constant = HapticFeedbackConstants.CONTEXT_CLICK;
                break;
            case SELECTION_CLICK:
                constant = HapticFeedbackConstants.CLOCK_TICK;
                break;
            default:
                constant = HapticFeedbackConstants.LONG_PRESS;
                break;
        }
        activity().getWindow().getDecorView().performHapticFeedback(constant);
    }
}
