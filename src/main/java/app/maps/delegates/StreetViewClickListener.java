/*
 * Binder callback interface that receives the panorama orientation of a click in Street View.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

public interface StreetViewClickListener extends IInterface {
    void onStreetViewClick(com.google.android.gms.maps.model.StreetViewPanoramaOrientation point) throws RemoteException;
}
