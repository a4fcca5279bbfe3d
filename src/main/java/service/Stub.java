/*
 * A local Binder that the remote side calls back with a response; transaction code 1 passes its
 * Bundle to the ResponseListener.
 */
package service;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import tasks.ResponseListener;

/** The callback binder of a request: transaction 1 carries the response Bundle to the listener. */
public class Stub extends Binder {
    public static final String DESCRIPTOR = "service.IResponseCallback";
    private final ResponseListener listener;

    public Stub(ResponseListener listener, int kind) {
        this.listener = listener;
        attachInterface(null, DESCRIPTOR);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        // Checks the interface token the caller wrote before the payload; a mismatch throws
        // instead of reading the Bundle.
        data.enforceInterface(DESCRIPTOR);
        listener.onResponse(data.readBundle(getClass().getClassLoader()));
        return true;
    }
}
