/*
 * Receiving side of the camera-move callback: code 1 calls onCameraMove with no arguments and
 * writes an empty no-exception reply, while any other code returns false.
 */
package app.maps.delegates;

import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseStub;

public abstract class CameraMoveStub extends BaseStub implements CameraMoveListener {
   public CameraMoveStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveListener");
   }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            this.onCameraMove();
            reply.writeNoException();
            return true;
        } else {
            return false;
        }
    }
}
