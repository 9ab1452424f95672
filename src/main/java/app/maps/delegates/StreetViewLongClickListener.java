/*
 * Binder callback interface that receives the panorama orientation of a long press in Street View.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

public interface StreetViewLongClickListener extends IInterface {
    void onStreetViewLongClick(com.google.android.gms.maps.model.StreetViewPanoramaOrientation point) throws RemoteException;
}
