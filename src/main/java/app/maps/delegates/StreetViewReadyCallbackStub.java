/*
 * Receiving side of the Street View ready callback: code 1 turns the binder read from data into a
 * StreetViewPanoramaDelegate and hands it to onStreetViewPanoramaReady, while other codes return
 * false.
 */
package app.maps.delegates;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseStub;

public abstract class StreetViewReadyCallbackStub extends BaseStub implements StreetViewReadyListener {
   public StreetViewReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaReadyCallback");
   }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            IBinder binder = data.readStrongBinder();
            StreetViewPanoramaDelegate delegate;
            // A null binder yields a null delegate, so onStreetViewPanoramaReady implementations
            // must accept null.
            if (binder == null) {
                delegate = null;
            } else {
                // When the binder belongs to this process, queryLocalInterface returns the object
                // itself and it is used directly; otherwise calls go through a
                // StreetViewPanoramaDelegateProxy wrapping the binder.
                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
                if (local instanceof StreetViewPanoramaDelegate) {
                    delegate = (StreetViewPanoramaDelegate)local;
                } else {
                    delegate = new StreetViewPanoramaDelegateProxy(binder);
                }
            }

            this.onStreetViewPanoramaReady(delegate);
            reply.writeNoException();
            return true;
        } else {
            return false;
        }
    }
}
