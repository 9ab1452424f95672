/*
 * Receiving side of the marker-drag callback, mapping three transaction codes to three methods: 1
 * to onMarkerDragStart, 2 to onMarkerDrag and 3 to onMarkerDragEnd. Each one receives the marker
 * wrapped from the incoming binder.
 */
package app.maps.delegates;

import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseStub;
import app.ipc.MarkerDelegateStub;

public abstract class MarkerDragStub extends BaseStub implements MarkerDragListener {
   public MarkerDragStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
   }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    return false;
                }

                this.onMarkerDragEnd(MarkerDelegateStub.asInterface(data.readStrongBinder()));
            } else {
                this.onMarkerDrag(MarkerDelegateStub.asInterface(data.readStrongBinder()));
            }
        } else {
            this.onMarkerDragStart(MarkerDelegateStub.asInterface(data.readStrongBinder()));
        }

        // Shared by all three codes; any unknown code returns false before this point, so it gets
        // no reply.
        reply.writeNoException();
        return true;
    }
}
