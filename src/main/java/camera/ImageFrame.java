/*
 * A read-only view of a frame's dimensions and info, implemented by FrameBundle.
 */
package camera;

import image.ImageInfoHolder;

/** A camera image: its size and its capture info. */
public interface ImageFrame {
    int getWidth();

    int getHeight();

    ImageInfoHolder getInfo();
}
