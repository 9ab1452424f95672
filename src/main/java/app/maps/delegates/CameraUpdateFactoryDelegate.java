/*
 * Binder interface whose methods each build one camera update and return it as an opaque
 * ObjectHandle instead of a typed object. GoogleMapDelegate's setCamera, moveCameraWithCallback
 * and animateCameraWithCallback take this same ObjectHandle type.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

import app.annotation.NotNull;
import app.wrapper.ObjectHandle;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface CameraUpdateFactoryDelegate extends IInterface {
   @NotNull
   ObjectHandle zoomIn() throws RemoteException;

   @NotNull
   ObjectHandle newLatLngBoundsWithSize(@NotNull LatLngBounds latLngBounds, int width, int height, int padding) throws RemoteException;

   @NotNull
   ObjectHandle newCameraPosition(@NotNull CameraPosition cameraPosition) throws RemoteException;

   /**
    * Unlike zoomBy, this variant adds a focus point given as integer screen coordinates.
    */
   @NotNull
   ObjectHandle zoomByAt(float amount, int focusX, int focusY) throws RemoteException;

   @NotNull
   ObjectHandle zoomOut() throws RemoteException;

   @NotNull
   ObjectHandle newLatLngBoundsPadding(@NotNull LatLngBounds latLngBounds, int padding) throws RemoteException;

   @NotNull
   ObjectHandle zoomTo(float zoom) throws RemoteException;

   @NotNull
   ObjectHandle newLatLng(@NotNull LatLng latLng) throws RemoteException;

   @NotNull
   ObjectHandle zoomBy(float amount) throws RemoteException;

   @NotNull
   ObjectHandle newLatLngZoom(@NotNull LatLng latLng, float zoom) throws RemoteException;

   /**
    * Scroll offsets are passed as float pixel amounts on each axis.
    */
   @NotNull
   ObjectHandle scrollBy(float xPixel, float yPixel) throws RemoteException;
}
