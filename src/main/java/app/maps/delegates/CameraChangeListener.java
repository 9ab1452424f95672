/*
 * Binder interface with one no-argument callback for a camera change.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraChangeListener extends IInterface {
   void onCameraChange() throws RemoteException;
}
