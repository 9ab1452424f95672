/*
 * Pairs the receiving side of a ground overlay handle with the conversion that
 * GoogleMapDelegateProxy.addGroundOverlay applies to its reply binder. Because no call codes
 * exist, a local subclass and the Proxy both serve only to carry the binder and to be recognised
 * as a GroundOverlayDelegate.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of GroundOverlayDelegate, and the conversion of a received binder back into a GroundOverlayDelegate.
 */
public abstract class GroundOverlayDelegateStub extends BaseStub implements GroundOverlayDelegate {
    public static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate";

    public GroundOverlayDelegateStub() {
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
    public static GroundOverlayDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // A local object registered under this descriptor that is not a GroundOverlayDelegate
        // fails the instanceof test, so it is wrapped in a Proxy instead of cast.
        if (local instanceof GroundOverlayDelegate) {
            return (GroundOverlayDelegate) local;
        }
        return new Proxy(binder);
    }

    private static final class Proxy extends BaseProxy implements GroundOverlayDelegate {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
