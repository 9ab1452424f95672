/*
 * Receiving side of the snapshot callback, with two codes. Code 1 decodes a Bitmap from the data
 * and calls onSnapshotReady; code 2 wraps the incoming binder as an ObjectHandle and calls
 * onSnapshotHandleReady.
 */
package app.maps.delegates;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseStub;
import app.ipc.ParcelCodec;
import app.wrapper.ObjectHandle;

public abstract class SnapshotReadyStub extends BaseStub implements SnapshotReadyCallback {
   public SnapshotReadyStub() {
        super("com.google.android.gms.maps.internal.ISnapshotReadyCallback");
   }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            if (code != 2) {
                return false;
            }

            this.onSnapshotHandleReady(ObjectHandle.Stub.asInterface(data.readStrongBinder()));
        } else {
            this.onSnapshotReady(ParcelCodec.createParcelable(data, Bitmap.CREATOR));
        }

        // Reached by both codes; any other code returns false before a reply is written.
        reply.writeNoException();
        return true;
    }
}
