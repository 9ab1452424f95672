/*
 * Binder interface with one no-argument callback for when the camera goes idle.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraIdleListener extends IInterface {
   void onCameraIdle() throws RemoteException;
}
