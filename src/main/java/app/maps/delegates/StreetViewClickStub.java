/*
 * Receiving side of the Street View click callback. Code 1 decodes a StreetViewPanoramaOrientation
 * from the data with its CREATOR, passes it to onStreetViewClick and writes an empty no-exception
 * reply. Other codes return false.
 */
package app.maps.delegates;

import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseStub;
import app.ipc.ParcelCodec;

public abstract class StreetViewClickStub extends BaseStub implements StreetViewClickListener {
   public StreetViewClickStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaClickListener");
   }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            this.onStreetViewClick(ParcelCodec.createParcelable(data, com.google.android.gms.maps.model.StreetViewPanoramaOrientation.CREATOR));
            reply.writeNoException();
            return true;
        } else {
            return false;
        }
    }
}
