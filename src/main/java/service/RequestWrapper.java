/*
 * Keeps a remote binder and wraps it in a new ServiceProxy on each getBinder call.
 */
package service;

import android.os.IBinder;
import android.os.IInterface;

/** A connected remote service. */
public class RequestWrapper {
    private final IBinder remote;

    public RequestWrapper(IBinder remote) {
        this.remote = remote;
    }

    public IInterface getBinder() {
        return new ServiceProxy(remote);
    }
}
