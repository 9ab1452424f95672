/*
 * Binder location source: activate hands it a listener, and deactivate takes no argument.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

public interface LocationSourceDelegate extends IInterface {
   void activate(LocationChangedListener listener) throws RemoteException;

   void deactivate() throws RemoteException;
}
