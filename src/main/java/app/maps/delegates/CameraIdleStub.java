/*
 * Receiving side of the camera-idle callback: the constructor registers the descriptor with
 * BaseStub, and transaction code 1 calls the subclass's onCameraIdle, then writes an empty
 * no-exception reply.
 */
package app.maps.delegates;

import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseStub;

public abstract class CameraIdleStub extends BaseStub implements CameraIdleListener {
   public CameraIdleStub() {
        super("com.google.android.gms.maps.internal.IOnCameraIdleListener");
   }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            this.onCameraIdle();
            reply.writeNoException();
            return true;
        } else {
            return false;
        }
    }
}
