// Stand-in for the camera library (outside code): an image reader.
package androidx.camera.core.impl;

import android.view.Surface;

import camera.ImageFrame;

import java.util.concurrent.Executor;

public interface U_2 {
    /** The newest image, dropping older ones; null when there is none. */
    ImageFrame acquireLatestImage();

    /** The oldest image; null when there is none. */
    ImageFrame b0();

    void close();

    /** Clears the image listener. */
    void B();

    void f0(T_2 listener, Executor executor);

    Surface getSurface();

    /** The image format. */
    int V();

    /** The most images held at once. */
    int j();

    int getWidth();

    int getHeight();
}
