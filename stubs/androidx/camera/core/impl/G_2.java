// Stand-in for the camera library (outside code): an option value's priority, highest first.
package androidx.camera.core.impl;

public enum G_2 {
    ALWAYS_OVERRIDE, HIGH_PRIORITY_REQUIRED, REQUIRED, OPTIONAL
}
