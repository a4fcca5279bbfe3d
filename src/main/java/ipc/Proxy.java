/*
 * A client-side binder wrapper that sends one-way transactions and takes ownership of each parcel
 * it sends.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** A remote interface: its binder and descriptor. */
public class Proxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public Proxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** Sends the parcel one-way as the given transaction and recycles it. */
    public void transact(Parcel data, int code) {
        try {
            // One-way means no reply parcel (null) and no waiting for the remote side to finish.
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        } finally {
            // The parcel is recycled in every case, so callers must not reuse it after transact.
            data.recycle();
        }
    }
}
