/*
 * Binder interface with one no-argument callback for a cancelled camera move.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraMoveCanceledListener extends IInterface {
   void onCameraMoveCanceled() throws RemoteException;
}
