/*
 * An immutable record of a captured frame's tag, its w0_2 capture tags and its timestamp, all
 * fixed at construction.
 */
package metadata;

import androidx.camera.core.impl.w0_2;

/** What is known of a captured frame: its tag, its capture tags and its timestamp. */
public class FrameMetadata {
    public final Object tag;
    public final w0_2 tags;
    public final long timestamp;

    public FrameMetadata(Object tag, w0_2 tags, long timestamp) {
        this.tag = tag;
        this.tags = tags;
        this.timestamp = timestamp;
    }
}
