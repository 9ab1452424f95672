/*
 * Binder callback interface that receives the LatLng of a long press on the map.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface MapLongClickListener extends IInterface {
   void onMapLongClick(LatLng point) throws RemoteException;
}
