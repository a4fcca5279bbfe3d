// Stand-in for the camera library (outside code): a configuration that reads through u().
package androidx.camera.core.impl;

public interface h0_2 extends H_2 {
    H_2 u();
}
