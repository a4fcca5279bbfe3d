// Stand-in for the camera library (outside code): a configuration option, known by its id.
package androidx.camera.core.impl;

/**
 * Equal only by identity, unlike CameraX's Option, which compares id, value class and token.
 */
public final class c {
    public final String id;
    public final Class<?> valueClass;

    public c(String id, Class<?> valueClass) {
        this.id = id;
        this.valueClass = valueClass;
    }

    @Override
    public String toString() {
        return id;
    }
}
