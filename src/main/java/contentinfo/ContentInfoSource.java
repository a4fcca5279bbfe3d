/*
 * Accessors over an Android ContentInfo: its source, flags and clip, and the ContentInfo itself.
 */
package contentinfo;

import android.content.ClipData;
import android.view.ContentInfo;

/** Reads a ContentInfo's parts. */
public interface ContentInfoSource {
    int getSource();

    int getFlags();

    ClipData getClip();

    ContentInfo getContent();
}
