/*
 * Receiving side of the map-ready callback: code 1 turns the binder read from data into a
 * GoogleMapDelegate and hands it to onMapReady, while other codes return false.
 */
package app.maps.delegates;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseStub;

public abstract class MapReadyCallbackStub extends BaseStub implements MapReadyCallback {
   public MapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
   }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            IBinder binder = data.readStrongBinder();
            GoogleMapDelegate delegate;
            // A null binder yields a null delegate, so onMapReady implementations must accept
            // null.
            if (binder == null) {
                delegate = null;
            } else {
                // When the binder belongs to this process, queryLocalInterface returns the object
                // itself and it is used directly; otherwise each call goes through a
                // GoogleMapDelegateProxy wrapping the binder.
                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                if (local instanceof GoogleMapDelegate) {
                    delegate = (GoogleMapDelegate)local;
                } else {
                    delegate = new GoogleMapDelegateProxy(binder);
                }
            }

            this.onMapReady(delegate);
            reply.writeNoException();
            return true;
        } else {
            return false;
        }
    }
}
