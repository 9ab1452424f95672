/*
 * Binder interface that converts between map coordinates and screen points, carrying screen points
 * as opaque ObjectHandle values, and that also reports the visible region.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

import app.annotation.NotNull;
import app.maps.options.VisibleRegionInfo;
import app.wrapper.ObjectHandle;

import com.google.android.gms.maps.model.LatLng;

public interface ProjectionDelegate extends IInterface {
   @NotNull
   ObjectHandle toScreenLocation(@NotNull LatLng latLng) throws RemoteException;

   @NotNull
   VisibleRegionInfo getVisibleRegion() throws RemoteException;

   @NotNull
   LatLng fromScreenLocation(@NotNull ObjectHandle screenLocation) throws RemoteException;
}
