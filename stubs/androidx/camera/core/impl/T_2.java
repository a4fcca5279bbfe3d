// Stand-in for the camera library (outside code): told that an image reader has a new image.
package androidx.camera.core.impl;

public interface T_2 {
    void a(U_2 reader);
}
