/*
 * Immutable resize request pairing a platform view id with its new logical width and height as
 * doubles.
 */
package systemchannels;

/** A request to resize a platform view to a new logical size. */
public class ResizeParams {
    public final int id;
    public final double width;
    public final double height;

    public ResizeParams(int id, double width, double height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }
}
