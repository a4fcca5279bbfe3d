/*
 * A thin delegate over a ViewGroup for padding and for looking up children.
 */
package layout;

import android.view.View;
import android.view.ViewGroup;

/** Lays out a list's children in its view group; height is the group's height when last measured. */
public class LayoutManager {
    public final ViewGroup parent;
    public int height;

    public LayoutManager(ViewGroup parent) {
        this.parent = parent;
        // Read once at construction; later changes to the parent's height are not seen until
        // someone assigns this field.
        this.height = parent.getHeight();
    }

    public int getPaddingTop() {
        return parent.getPaddingTop();
    }

    public int getPaddingBottom() {
        return parent.getPaddingBottom();
    }

    public View getChildAt(int index) {
        return parent.getChildAt(index);
    }
}
