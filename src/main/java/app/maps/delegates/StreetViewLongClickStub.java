/*
 * Receiving side of the Street View long-click callback. Code 1 decodes a
 * StreetViewPanoramaOrientation from the data with its CREATOR, passes it to onStreetViewLongClick
 * and writes an empty no-exception reply. Any other code returns false.
 */
package app.maps.delegates;

import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseStub;
import app.ipc.ParcelCodec;

public abstract class StreetViewLongClickStub extends BaseStub implements StreetViewLongClickListener {
   public StreetViewLongClickStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaLongClickListener");
   }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            this.onStreetViewLongClick(ParcelCodec.createParcelable(data, com.google.android.gms.maps.model.StreetViewPanoramaOrientation.CREATOR));
            reply.writeNoException();
            return true;
        } else {
            return false;
        }
    }
}
