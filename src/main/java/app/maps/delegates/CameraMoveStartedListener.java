/*
 * Declares one callback that throws RemoteException, since an implementation may forward the call
 * to another process.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder listener told that the camera starts to move, with the int reason for the move.
 */
public interface CameraMoveStartedListener extends IInterface {
    void onCameraMoveStarted(int reason) throws RemoteException;
}
