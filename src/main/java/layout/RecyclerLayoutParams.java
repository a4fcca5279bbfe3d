/*
 * Margin layout params with an added Rect for decoration insets.
 */
package layout;

import android.graphics.Rect;
import android.view.ViewGroup;

/** A list child's margins and the insets that item decorations add around it. */
public class RecyclerLayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * Starts empty with all sides 0. It is mutable in place, since final only fixes the reference.
     */
    public final Rect decorInsets = new Rect();

    public RecyclerLayoutParams(int width, int height) {
        super(width, height);
    }
}
