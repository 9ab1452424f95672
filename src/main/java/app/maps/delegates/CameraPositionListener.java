/*
 * Binder callback interface that receives a CameraPosition when the camera position changes.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraPositionListener extends IInterface {
   void onCameraPositionChanged(CameraPosition position) throws RemoteException;
}
