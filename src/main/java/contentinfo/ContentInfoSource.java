package contentinfo;

import android.content.ClipData;
import android.view.ContentInfo;

/** Reads a ContentInfo's parts. */
public interface ContentInfoSource {
    int getSource2();

    int getFlags2();

    ClipData getClip2();

    ContentInfo getContent();
}
