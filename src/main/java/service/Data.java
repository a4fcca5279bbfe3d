/*
 * Carries a request's Bundle across processes, and writeToParcel writes only that Bundle.
 */
package service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** The data of a request to a remote service. */
public class Data implements Parcelable {
    public final Bundle values;

    public Data(Bundle values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        // Reports no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }
}
