/*
 * Exposes the list's start and end edges, each child's edges, and access to children by index.
 */
package layout;

import android.view.View;

/** The bounds of a list and of its children, for checking which children are in view. */
public interface PlatformViewHost {
    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View child);

    int getChildEnd(View child);
}
