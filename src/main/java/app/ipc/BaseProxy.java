/*
 * Gives every proxy in the package one request cycle: obtainData opens a parcel carrying the
 * descriptor token, the subclass appends its arguments, and transact sends the parcel and returns
 * the reply. The descriptor passed to the constructor must equal the one the receiving stub
 * registers, or that side's enforceInterface rejects the call.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of a Binder interface: request parcels start with the interface token that the
 * remote BaseStub enforces, and replies come back with the remote exception already rethrown.
 */
public abstract class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * A fresh request parcel with the interface token already written.
     */
    protected final Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends the request and returns the reply positioned after its exception header. The request
     * is recycled here; the caller recycles the reply once it has read it.
     */
    protected final Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes the call two-way, so this blocks until the remote side has written the
            // reply.
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            // A reply that will not be returned is recycled here, because no caller ever gets hold
            // of it.
            reply.recycle();
            throw e;
        } finally {
            // The request is recycled whether the call succeeds or fails, so callers must not
            // touch data after passing it to transact.
            data.recycle();
        }
        return reply;
    }
}
