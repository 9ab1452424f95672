/*
 * Lets a circle handle cross Binder in both directions. A local subclass registers under
 * DESCRIPTOR and answers only Binder's system codes, while asInterface turns a binder read from a
 * map reply into that local object or into a Proxy that only holds the binder.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of CircleDelegate, and the conversion of a received binder back into a CircleDelegate.
 */
public abstract class CircleDelegateStub extends BaseStub implements CircleDelegate {
    /**
     * This is both the token enforced on incoming calls and the key asInterface looks up, so it
     * must equal the string the other process uses.
     */
    public static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.ICircleDelegate";

    public CircleDelegateStub() {
        super(DESCRIPTOR);
    }

    /**
     * The interface declares no calls, so every code is unknown.
     */
    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    /**
     * Null stays null; an object of this process is returned as is; a remote binder is wrapped.
     */
    public static CircleDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof CircleDelegate) {
            return (CircleDelegate) local;
        }
        return new Proxy(binder);
    }

    private static final class Proxy extends BaseProxy implements CircleDelegate {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
