/*
 * A subclass passes its descriptor once to the constructor. onTransact then sends each incoming
 * code either to Binder's own handling or, after the token check, to the subclass's
 * dispatchTransaction.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of a Binder interface. The binder registers itself under its descriptor, so
 * queryLocalInterface hands the object back in-process, and every call code checks the caller's
 * interface token before the subclass reads its arguments.
 */
public abstract class BaseStub extends Binder implements IInterface {
    protected BaseStub(String descriptor) {
        // Registering here makes queryLocalInterface with the same descriptor return this object,
        // which is how the asInterface methods skip the proxy within one process.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Handles one call code. Returns false for a code the interface does not know.
     */
    public abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // System codes (interface query, dump, ping) are above the call range and go to Binder.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException when the caller's token differs from this descriptor, so a
        // request built for another interface never reaches dispatchTransaction.
        data.enforceInterface(getInterfaceDescriptor());
        return dispatchTransaction(code, data, reply, flags);
    }
}
