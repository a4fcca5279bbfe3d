// Stand-in for the camera library (outside code): a bundle of capture tags; b is the empty one.
package androidx.camera.core.impl;

import java.util.Collections;
import java.util.Map;

public final class w0_2 {
    public static final w0_2 b = new w0_2(Collections.emptyMap());

    public final Map<String, Object> tags;

    public w0_2(Map<String, Object> tags) {
        this.tags = tags;
    }
}
