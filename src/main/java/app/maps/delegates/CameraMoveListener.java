/*
 * Binder interface with one no-argument callback fired while the camera moves.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraMoveListener extends IInterface {
    void onCameraMove() throws RemoteException;
}
