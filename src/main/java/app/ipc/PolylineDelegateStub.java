/*
 * Gives polyline handles a Binder form. A local implementation registers under DESCRIPTOR through
 * the constructor, and asInterface, applied to addPolyline's reply, maps a binder back to that
 * implementation or to a Proxy.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of PolylineDelegate, and the conversion of a received binder back into a PolylineDelegate.
 */
public abstract class PolylineDelegateStub extends BaseStub implements PolylineDelegate {
    public static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IPolylineDelegate";

    public PolylineDelegateStub() {
        super(DESCRIPTOR);
    }

    /**
     * The interface declares no calls, so every code is unknown.
     */
    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // False tells Binder the code is unknown. With no calls declared, only the system codes
        // that BaseStub passes upward get an answer.
        return false;
    }

    /**
     * Null stays null; an object of this process is returned as is; a remote binder is wrapped.
     */
    public static PolylineDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof PolylineDelegate) {
            return (PolylineDelegate) local;
        }
        return new Proxy(binder);
    }

    /**
     * Adds nothing to BaseProxy beyond making a remote binder usable where a PolylineDelegate is
     * expected.
     */
    private static final class Proxy extends BaseProxy implements PolylineDelegate {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
