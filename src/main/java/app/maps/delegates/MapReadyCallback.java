/*
 * Binder callback interface that receives the map delegate once the map is ready.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

public interface MapReadyCallback extends IInterface {
   void onMapReady(GoogleMapDelegate delegate) throws RemoteException;
}
