/*
 * A Proxy over the remote binder, labelled with the request service's interface descriptor.
 */
package service;

import android.os.IBinder;

import ipc.Proxy;

/** The remote request service. */
public class ServiceProxy extends Proxy {
    public static final String DESCRIPTOR = "service.IRequestService";

    public ServiceProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
