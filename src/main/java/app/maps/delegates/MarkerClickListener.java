/*
 * Binder callback for a marker click; its boolean result is sent back to the caller in the reply.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

import app.ipc.MarkerDelegate;

public interface MarkerClickListener extends IInterface {
   boolean onMarkerClick(MarkerDelegate marker) throws RemoteException;
}
