// Stand-in for the camera library (outside code): an image-input configuration.
package androidx.camera.core.impl;

public interface r_2 extends h0_2 {
    c i = new c("camerax.core.imageInput.inputFormat", Integer.class);
}
