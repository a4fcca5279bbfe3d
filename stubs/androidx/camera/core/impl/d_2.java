// Stand-in for the camera library (outside code): state guarded by the given lock.
package androidx.camera.core.impl;

public final class d_2 {
    public final Object lock;

    public d_2(Object lock) {
        this.lock = lock;
    }
}
