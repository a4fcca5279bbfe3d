/*
 * Immutable value holding everything one create request supplies: the view's id and registered
 * type, its logical bounds, layout direction, display mode and raw creation parameters.
 */
package systemchannels;

import java.nio.ByteBuffer;

/** A request to create a platform view; position and size are in logical pixels. */
public class PlatformViewParams {
    public final int id;
    public final String viewType;
    public final double top;
    public final double left;
    public final double width;
    public final double height;
    /**
     * Layout direction as an int; the test's create calls send View.LAYOUT_DIRECTION_LTR here.
     */
    public final int direction;
    public final ViewMode mode;
    public final ByteBuffer params;

    public PlatformViewParams(int id, String viewType, double top, double left, double width, double height,
            int direction, ViewMode mode, ByteBuffer params) {
        this.id = id;
        this.viewType = viewType;
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
        this.direction = direction;
        this.mode = mode;
        this.params = params;
    }
}
