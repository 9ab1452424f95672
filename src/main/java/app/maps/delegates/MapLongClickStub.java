/*
 * Receiving side of the map long-click callback. Code 1 decodes a LatLng from the incoming data
 * through ParcelCodec with LatLng.CREATOR, passes it to onMapLongClick and writes an empty
 * no-exception reply. Other codes return false.
 */
package app.maps.delegates;

import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseStub;
import app.ipc.ParcelCodec;

import com.google.android.gms.maps.model.LatLng;

public abstract class MapLongClickStub extends BaseStub implements MapLongClickListener {
   public MapLongClickStub() {
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener");
   }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            this.onMapLongClick(ParcelCodec.createParcelable(data, LatLng.CREATOR));
            reply.writeNoException();
            return true;
        } else {
            return false;
        }
    }
}
