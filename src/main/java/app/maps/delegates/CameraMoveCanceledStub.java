/*
 * Receiving side of the camera-move-cancelled callback: code 1 reads nothing from data, calls
 * onCameraMoveCanceled and writes an empty no-exception reply, while any other code returns false.
 */
package app.maps.delegates;

import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseStub;

public abstract class CameraMoveCanceledStub extends BaseStub implements CameraMoveCanceledListener {
   public CameraMoveCanceledStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveCanceledListener");
   }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            this.onCameraMoveCanceled();
            reply.writeNoException();
            return true;
        } else {
            return false;
        }
    }
}
