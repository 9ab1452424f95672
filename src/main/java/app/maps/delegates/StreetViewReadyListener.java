/*
 * Binder callback that receives the panorama delegate once Street View is ready; the delegate may
 * be null.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

public interface StreetViewReadyListener extends IInterface {
   void onStreetViewPanoramaReady(StreetViewPanoramaDelegate delegate) throws RemoteException;
}
