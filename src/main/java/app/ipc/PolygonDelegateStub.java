/*
 * Converts the binder of a polygon handle, as returned by GoogleMapDelegateProxy.addPolygon, into
 * a PolygonDelegate. It also gives a local implementation its registration under DESCRIPTOR, so
 * that this conversion finds the implementation without a proxy.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of PolygonDelegate, and the conversion of a received binder back into a PolygonDelegate.
 */
public abstract class PolygonDelegateStub extends BaseStub implements PolygonDelegate {
    public static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IPolygonDelegate";

    public PolygonDelegateStub() {
        // This registration is what lets queryLocalInterface in asInterface find a polygon object
        // that lives in this process.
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
    public static PolygonDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof PolygonDelegate) {
            return (PolygonDelegate) local;
        }
        // A binder from another process gets a new Proxy on each call, so two calls with the same
        // binder return two distinct objects.
        return new Proxy(binder);
    }

    private static final class Proxy extends BaseProxy implements PolygonDelegate {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
