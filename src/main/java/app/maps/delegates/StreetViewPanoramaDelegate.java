/*
 * Binder interface controlling one Street View panorama. It sets the panorama's position by id or
 * LatLng, reads and animates its camera, toggles gestures and street names, converts between
 * screen points and orientations, and registers nullable listeners.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

import app.annotation.MaybeNull;
import app.annotation.NotNull;
import app.maps.options.PanoramaOrientationInfo;
import app.maps.options.PanoramaSource;
import app.wrapper.ObjectHandle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

import javax.annotation.Nullable;

public interface StreetViewPanoramaDelegate extends IInterface {
   void setPanoramaId(@NotNull String panoramaId) throws RemoteException;

   void setOnStreetViewPanoramaCameraChangeListener(@Nullable PanoramaCameraChangeListener listener) throws RemoteException;

   boolean isPanningGesturesEnabled() throws RemoteException;

   /**
    * Together with setPositionWithRadius, setPositionWithSource and setPosition, this covers each
    * combination of an optional radius and an optional source; only the source may be null.
    */
   void setPositionWithRadiusAndSource(@NotNull LatLng latLng, int radius, @Nullable PanoramaSource source) throws RemoteException;

   boolean isUserNavigationEnabled() throws RemoteException;

   void setPositionWithRadius(@NotNull LatLng latLng, int radius) throws RemoteException;

   void setPositionWithSource(@NotNull LatLng latLng, @Nullable PanoramaSource source) throws RemoteException;

   @NotNull
   PanoramaOrientationInfo getPanoramaOrientation() throws RemoteException;

   void setPanningGesturesEnabled(boolean enablePanning) throws RemoteException;

   boolean isZoomGesturesEnabled() throws RemoteException;

   void setOnStreetViewPanoramaMarkerClickListener(@Nullable StreetViewMarkerClickListener listener) throws RemoteException;

   void setZoomGesturesEnabled(boolean enableZoom) throws RemoteException;

   /**
    * The screen point goes in as an ObjectHandle; getPointFromPanorama is the reverse conversion
    * and may return null, as its annotation declares.
    */
   @NotNull
   com.google.android.gms.maps.model.StreetViewPanoramaOrientation getPanoramaFromPoint(@NotNull ObjectHandle point) throws RemoteException;

   /**
    * The duration is a long here, unlike the int duration that GoogleMapDelegate uses for camera
    * animation.
    */
   void animateTo(@NotNull StreetViewPanoramaCamera camera, long duration) throws RemoteException;

   @NotNull
   StreetViewPanoramaCamera getPanoramaCamera() throws RemoteException;

   void setStreetNamesEnabled(boolean enable) throws RemoteException;

   @MaybeNull
   ObjectHandle getPointFromPanorama(@NotNull com.google.android.gms.maps.model.StreetViewPanoramaOrientation location) throws RemoteException;

   void setUserNavigationEnabled(boolean enable) throws RemoteException;

   /**
    * The click and long-click listeners are served by StreetViewClickStub and
    * StreetViewLongClickStub, which decode one orientation per event.
    */
   void setOnStreetViewPanoramaClickListener(@Nullable StreetViewClickListener listener) throws RemoteException;

   void setOnStreetViewPanoramaLongClickListener(@Nullable StreetViewLongClickListener listener) throws RemoteException;

   boolean isStreetNamesEnabled() throws RemoteException;

   void setPosition(@NotNull LatLng position) throws RemoteException;
}
