/*
 * Presents an existing frame under a replacement size and info, so dimensions come from the given
 * Size, not the wrapped frame.
 */
package camera;

import android.util.Size;

import image.ImageInfoHolder;

/** An image re-wrapped with its own size and capture info. */
public class FrameBundle implements ImageFrame {
    public final ImageFrame image;
    public final Size size;
    public final ImageInfoHolder info;

    public FrameBundle(ImageFrame image, Size size, ImageInfoHolder info) {
        this.image = image;
        this.size = size;
        this.info = info;
    }

    @Override
    public int getWidth() {
        return size.getWidth();
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public ImageInfoHolder getInfo() {
        // Returns the info given at construction, not the wrapped frame's info.
        return info;
    }
}
