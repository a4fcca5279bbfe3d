/*
 * An immutable value holder of a size, a crop rectangle and a rotation, with value equality and a
 * readable toString.
 */
package camera;

import android.graphics.Rect;
import android.util.Size;

import java.util.Objects;

/**
 * A size, a crop rectangle and a rotation. Equal when all three are.
 */
public class SizeRectPair {
    public final Size size;
    public final Rect rect;
    public final int rotation;

    public SizeRectPair(Size size, Rect rect, int rotation) {
        this.size = size;
        this.rect = rect;
        this.rotation = rotation;
    }

    @Override
    public boolean equals(Object other) {
        // This check also rejects null, because instanceof is false for null.
        if (!(other instanceof SizeRectPair)) {
            return false;
        }
        SizeRectPair pair = (SizeRectPair) other;
        // size and rect must be non-null here, or equals throws. Rotation compares exactly, so 90
        // and 450 are unequal.
        return size.equals(pair.size) && rect.equals(pair.rect) && rotation == pair.rotation;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal pairs give equal hashes.
        return Objects.hash(size, rect, rotation);
    }

    @Override
    public String toString() {
        return "SizeRectPair{size=" + size + ", rect=" + rect + ", rotation=" + rotation + "}";
    }
}
