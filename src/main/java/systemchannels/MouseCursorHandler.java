/*
 * Translates a framework cursor kind string into an Android PointerIcon type and installs that
 * icon on the one view it was built with.
 */
package systemchannels;

import android.view.PointerIcon;
import android.view.View;

/** Sets the view's pointer icon to the system cursor that the framework names. */
public class MouseCursorHandler {
    private final View view;

    public MouseCursorHandler(View view) {
        this.view = view;
    }

    /**
     * Each call replaces the view's current pointer icon; for example kind "text" maps to
     * TYPE_TEXT, and the system icon for it is fetched with the view's own Context.
     */
    public void activateSystemCursor(String kind) {
        view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), iconType(kind)));
    }

    /**
     * A kind not listed, such as a misspelt one, falls back to TYPE_ARROW rather than failing,
     * while a null kind throws NullPointerException because a switch on a String dereferences it.
     */
    private static int iconType(String kind) {
        switch (kind) {
            case "none":
                return PointerIcon.TYPE_NULL;
            case "click":
                return PointerIcon.TYPE_HAND;
            case "text":
                return PointerIcon.TYPE_TEXT;
            case "forbidden":
                return PointerIcon.TYPE_NO_DROP;
            case "grab":
                return PointerIcon.TYPE_GRAB;
            case "grabbing":
                return PointerIcon.TYPE_GRABBING;
            case "precise":
                return PointerIcon.TYPE_CROSSHAIR;
            case "wait":
                return PointerIcon.TYPE_WAIT;
            case "help":
                return PointerIcon.TYPE_HELP;
            case "move":
                return PointerIcon.TYPE_ALL_SCROLL;
            case "resizeLeftRight":
                return PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW;
            case "resizeUpDown":
                return PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW;
            case "zoomIn":
                return PointerIcon.TYPE_ZOOM_IN;
            case "zoomOut":
                return PointerIcon.TYPE_ZOOM_OUT;
            default:
                return PointerIcon.TYPE_ARROW;
        }
    }
}
