/*
 * Parcel writing helpers; the reading side must read the int flag before the value.
 */
package ipc;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes values into parcels. */
public final class Codec {
    private Codec() {
    }

    /** A presence flag (0 for null, else 1), then the value. */
    public static void write(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        // The value writes itself with flags 0.
        value.writeToParcel(parcel, 0);
    }
}
