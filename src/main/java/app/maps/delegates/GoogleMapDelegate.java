/*
 * Binder interface for a single map instance. It groups lifecycle forwarding (onCreate through
 * onDestroy, plus onLowMemory, onSaveInstanceState, onEnterForeground and onLeaveAmbient), camera
 * control with ObjectHandle updates of the kind CameraUpdateFactoryDelegate returns, creation of
 * shapes and overlays from config objects, display toggles, and listener registration. Every
 * method declares RemoteException, so any call may fail across the process boundary and callers
 * must handle that.
 */
package app.maps.delegates;

import android.location.Location;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import app.annotation.NotNull;
import app.ipc.CircleDelegate;
import app.ipc.GroundOverlayDelegate;
import app.ipc.MarkerDelegate;
import app.ipc.PolygonDelegate;
import app.ipc.PolylineDelegate;
import app.ipc.TileOverlayDelegate;
import app.ipc.UiSettingsDelegate;
import app.maps.options.CircleConfig;
import app.maps.options.GroundOverlayConfig;
import app.maps.options.MapStyleConfig;
import app.maps.options.MarkerConfig;
import app.maps.options.PolygonConfig;
import app.maps.options.PolylineConfig;
import app.maps.options.TileOverlayConfig;
import app.wrapper.ObjectHandle;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import javax.annotation.Nullable;

public interface GoogleMapDelegate extends IInterface {
    void onPause() throws RemoteException;

   /**
    * Takes only the callback; snapshotWithCallback adds an optional bitmap handle. Both report
    * back through SnapshotReadyCallback, whose stub delivers a Bitmap on code 1 and a handle on
    * code 2.
    */
   void getSnapshot(SnapshotReadyCallback snapshotReadyCallback) throws RemoteException;

    /**
     * Animated form of moveCameraWithCallback with a duration in milliseconds; the callback may be
     * null, so an animation can run with no callback attached.
     */
    void animateCameraWithCallback(ObjectHandle cameraUpdate, int durationMs, @Nullable CameraAnimationCallback callback) throws RemoteException;

    /**
     * Every setOn listener setter in this interface declares its argument nullable, so null is an
     * allowed argument to each of them.
     */
    void setOnMapClickListener(@Nullable MapClickListener onMapClickListener) throws RemoteException;

   void setBuildingsEnabled(boolean enabled) throws RemoteException;

    /**
     * Takes raw style JSON and returns nothing; setMapStyleOptions is the config-object form and
     * returns a boolean result.
     */
    void setMapStyle(@Nullable String styleJSON) throws RemoteException;

   void setOnCameraPositionChangeListener(@Nullable CameraPositionListener onCameraPositionListener) throws RemoteException;

   boolean isMyLocationEnabled() throws RemoteException;

    void moveCameraWithCallback(ObjectHandle cameraUpdate, @Nullable CameraAnimationCallback callback) throws RemoteException;

    void setOnInfoWindowClickListener(@Nullable InfoWindowClickListener onInfoWindowClickListener) throws RemoteException;

   void setTrafficEnabled(boolean enabled) throws RemoteException;

    /**
     * Each add method turns a config into a new map object and returns a delegate for that object,
     * not an id.
     */
    CircleDelegate addCircle(CircleConfig circleOptions) throws RemoteException;

    void setOnIndoorStateChangeListener(@Nullable IndoorStateChangeListener onIndoorStateChangeListener) throws RemoteException;

    /**
     * This adapter arrives as an opaque ObjectHandle and is declared non-null, unlike
     * setOnMarkerInfoWindowAdapter, which takes a typed adapter and accepts null.
     */
    void setInfoWindowAdapter(@NotNull ObjectHandle adapter) throws RemoteException;

   /**
    * Reads a zoom limit; the preferred limits are written separately through setMinZoomPreference
    * and setMaxZoomPreference.
    */
   float getMinZoomLevel() throws RemoteException;

   boolean isIndoorEnabled() throws RemoteException;

    @NotNull
    ProjectionDelegate getProjection() throws RemoteException;

    void snapshotWithCallback(SnapshotReadyCallback snapshotReadyCallback, @Nullable ObjectHandle bitmapDescriptor) throws RemoteException;

    void setOnMyLocationButtonClickListener(@Nullable MyLocationButtonClickListener onMyLocationButtonClickListener) throws RemoteException;

    void onResume() throws RemoteException;

    TileOverlayDelegate addTileOverlay(TileOverlayConfig tileOverlayOptions) throws RemoteException;

    void setOnCameraIdleListener(@Nullable CameraIdleListener onCameraIdleListener) throws RemoteException;

    void setOnMyLocationChangeListener(@Nullable MyLocationChangeListener onMyLocationChangeListener) throws RemoteException;

   void setMyLocationEnabled(boolean enabled) throws RemoteException;

   /**
    * The map type is an int code, written through setMapTypeId.
    */
   int getMapType() throws RemoteException;

    void setOnPolygonClickListener(@Nullable PolygonClickListener onPolygonClickListener) throws RemoteException;

   /**
    * The only enable setter here that returns a boolean; the buildings, traffic, my-location and
    * zoom-control setters return nothing.
    */
   boolean setIndoorEnabled(boolean enabled) throws RemoteException;

   void setZoomControlsEnabled(boolean enabled) throws RemoteException;

    void setOnMarkerInfoWindowAdapter(@Nullable MarkerInfoWindowAdapter onMarkerInfoWindowAdapter) throws RemoteException;

   boolean isTrafficEnabled() throws RemoteException;

    boolean setMapStyleOptions(@Nullable MapStyleConfig styleOptions) throws RemoteException;

    @NotNull
    CameraPosition getCameraPosition() throws RemoteException;

   void setMinZoomPreference(float minZoomPreference) throws RemoteException;

    void setOnPolylineClickListener(@Nullable PolylineClickListener onPolylineClickListener) throws RemoteException;

    void setOnMapLoadedCallback(@Nullable MapLoadedCallback onMapLoadedCallback) throws RemoteException;

    void setOnCameraMoveCanceledListener(@Nullable CameraMoveCanceledListener onCameraMoveCanceledListener) throws RemoteException;

    /**
     * The Bundle arguments to onCreate, onCreateView and onSaveInstanceState are declared
     * non-null, so a caller with no saved state must still pass a Bundle.
     */
    void onCreate(@NotNull Bundle bundle) throws RemoteException;

    /**
     * Insets are given in the order left, top, right, bottom.
     */
    void setPadding(int left, int top, int right, int bottom) throws RemoteException;

    MarkerDelegate addMarker(MarkerConfig markerOptions) throws RemoteException;

    void clear() throws RemoteException;

    UiSettingsDelegate getUiSettings() throws RemoteException;

    void setLocationSource(@Nullable LocationSourceDelegate locationSourceDelegate) throws RemoteException;

    void stopAnimation() throws RemoteException;

    void setOnCameraMoveStartedListener(@Nullable CameraMoveStartedListener onCameraMoveStartedListener) throws RemoteException;

    PolygonDelegate addPolygon(PolygonConfig polygonOptions) throws RemoteException;

    void setOnCircleClickListener(@Nullable CircleClickListener onCircleClickListener) throws RemoteException;

    void onEnterForeground() throws RemoteException;

    void setOnMapLongClickListener(@Nullable MapLongClickListener onMapLongClickListener) throws RemoteException;

    /**
     * Declared non-null, unlike the location source set through setLocationSource, which may be
     * null.
     */
    @NotNull
    Location getMyLocation() throws RemoteException;

    void setOnMarkerDragListener(@Nullable MarkerDragListener onMarkerDragListener) throws RemoteException;

   float getMaxZoomLevel() throws RemoteException;

    void onLeaveAmbient() throws RemoteException;

    void setOnMarkerClickListener(@Nullable MarkerClickListener onMarkerClickListener) throws RemoteException;

    void onSaveInstanceState(@NotNull Bundle bundle) throws RemoteException;

    /**
     * Applies a camera update handle without the optional callback that moveCameraWithCallback
     * accepts.
     */
    void setCamera(@NotNull ObjectHandle update) throws RemoteException;

    @NotNull
    MapAttribution getMapAttribution() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

   void setMaxZoomPreference(float maxZoomPreference) throws RemoteException;

    void setOnGroundOverlayClickListener(@Nullable GroundOverlayClickListener onGroundOverlayClickListener) throws RemoteException;

    void setOnInfoWindowLongClickListener(@Nullable InfoWindowLongClickListener onInfoWindowLongClickListener) throws RemoteException;

   boolean isCompassEnabled() throws RemoteException;

    void onCreateView(@NotNull Bundle bundle) throws RemoteException;

    void setOnCameraChangeListener(@Nullable CameraChangeListener onCameraChangeListener) throws RemoteException;

    void setLatLngBoundsForCameraTarget(@Nullable LatLngBounds bounds) throws RemoteException;

   void setMapTypeId(int mapType) throws RemoteException;

    GroundOverlayDelegate addGroundOverlay(GroundOverlayConfig groundOverlayOptions) throws RemoteException;

    void setOnCameraMoveListener(@Nullable CameraMoveListener onCameraMoveListener) throws RemoteException;

    PolylineDelegate addPolyline(PolylineConfig polylineOptions) throws RemoteException;

   boolean isMapToolbarEnabled() throws RemoteException;

    void setOnPoiClickListener(@Nullable PoiClickListener onPoiClickListener) throws RemoteException;

    /**
     * The map delegate arrives later through MapReadyCallback; MapReadyCallbackStub passes null to
     * onMapReady when the incoming binder is null.
     */
    void getMapAsync(MapReadyCallback mapReadyCallback) throws RemoteException;

    void setOnMyLocationClickListener(@Nullable MyLocationClickListener onMyLocationClickListener) throws RemoteException;
}
