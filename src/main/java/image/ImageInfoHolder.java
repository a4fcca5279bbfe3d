/*
 * Wraps frame metadata; getTimestamp reads its timestamp field on each call.
 */
package image;

import metadata.FrameMetadata;

/** The capture info of an image. */
public class ImageInfoHolder {
    public final FrameMetadata metadata;

    public ImageInfoHolder(FrameMetadata metadata) {
        this.metadata = metadata;
    }

    public long getTimestamp() {
        return metadata.timestamp;
    }
}
