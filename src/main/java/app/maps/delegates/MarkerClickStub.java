/*
 * Receiving side of the marker-click callback: code 1 wraps the incoming binder as a
 * MarkerDelegate, calls onMarkerClick and writes the boolean result into the reply.
 */
package app.maps.delegates;

import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseStub;
import app.ipc.MarkerDelegateStub;
import app.ipc.ParcelCodec;

public abstract class MarkerClickStub extends BaseStub implements MarkerClickListener {
   public MarkerClickStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
   }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            boolean handled = this.onMarkerClick(MarkerDelegateStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            // The result is written after writeNoException because the caller reads the exception
            // header before the value.
            ParcelCodec.writeBoolean(reply, handled);
            return true;
        } else {
            return false;
        }
    }
}
