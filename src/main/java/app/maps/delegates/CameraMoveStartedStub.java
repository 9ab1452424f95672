/*
 * Receiving side of the camera-move-started callback: code 1 reads a single int from data and
 * passes it unchanged to onCameraMoveStarted, then writes an empty no-exception reply; other codes
 * return false.
 */
package app.maps.delegates;

import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseStub;

public abstract class CameraMoveStartedStub extends BaseStub implements CameraMoveStartedListener {
   public CameraMoveStartedStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveStartedListener");
   }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            this.onCameraMoveStarted(data.readInt());
            reply.writeNoException();
            return true;
        } else {
            return false;
        }
    }
}
