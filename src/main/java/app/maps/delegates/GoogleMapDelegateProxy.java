/*
 * Turns each GoogleMapDelegate call into one blocking Binder transaction on the map binder.
 * obtainData opens the request, the method appends its arguments, transact sends them under the
 * method's fixed code, and the method reads any result before recycling the reply. Object results
 * come back as binders and are turned into handles by the matching asInterface helper, so a map
 * living in this process returns its own objects unwrapped. The proxy keeps no state besides the
 * remote binder.
 */
package app.maps.delegates;

import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseProxy;
import app.ipc.CircleDelegate;
import app.ipc.CircleDelegateStub;
import app.ipc.GroundOverlayDelegate;
import app.ipc.GroundOverlayDelegateStub;
import app.ipc.MarkerDelegate;
import app.ipc.MarkerDelegateStub;
import app.ipc.ParcelCodec;
import app.ipc.PolygonDelegate;
import app.ipc.PolygonDelegateStub;
import app.ipc.PolylineDelegate;
import app.ipc.PolylineDelegateStub;
import app.ipc.TileOverlayDelegate;
import app.ipc.TileOverlayDelegateStub;
import app.ipc.UiSettingsDelegate;
import app.ipc.UiSettingsDelegateStub;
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

/**
 * Client-side proxy of a remote GoogleMapDelegate; MapReadyCallbackStub wraps a map binder of
 * another process in it. Arguments go out in declaration order: parcelables with a presence flag,
 * listeners, delegates and handles as binders, booleans as ints. The call codes are the methods'
 * positions in GoogleMapDelegate (1 to 75); no receiving stub in the tree fixes another numbering.
 */
public final class GoogleMapDelegateProxy extends BaseProxy implements GoogleMapDelegate {
    /**
     * The token of every request; it must equal the descriptor of the remote map implementation,
     * whose enforceInterface rejects any other.
     */
    public static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IGoogleMapDelegate";

    /**
     * The binder may belong to this process or to another one; the proxy sends through it the same
     * way in both cases.
     */
    public GoogleMapDelegateProxy(IBinder binder) {
        super(binder, DESCRIPTOR);
    }

    /**
     * The descriptor string is written inline here. A local projection is found only if it
     * registered under exactly this string; otherwise the binder is wrapped by
     * ProjectionDelegateStub, even within one process.
     */
    private static ProjectionDelegate asProjection(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
        if (local instanceof ProjectionDelegate) {
            return (ProjectionDelegate) local;
        }
        return new ProjectionDelegateStub(binder);
    }

    /**
     * Mirrors asProjection for attribution, but keys the lookup on MapAttributionProxy.DESCRIPTOR,
     * so the lookup and the wrapper's token cannot drift apart.
     */
    private static MapAttribution asMapAttribution(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(MapAttributionProxy.DESCRIPTOR);
        if (local instanceof MapAttribution) {
            return (MapAttribution) local;
        }
        return new MapAttributionProxy(binder);
    }

    /**
     * MapAttribution declares no calls, so its remote form only carries the binder.
     */
    private static final class MapAttributionProxy extends BaseProxy implements MapAttribution {
        static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IMapAttribution";

        MapAttributionProxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }

    @Override
    public void onPause() throws RemoteException {
        // A call without arguments still sends the interface token, and the reply is read only for
        // its exception header before it is recycled.
        transact(1, obtainData()).recycle();
    }

    @Override
    public void getSnapshot(SnapshotReadyCallback snapshotReadyCallback) throws RemoteException {
        Parcel data = obtainData();
        // A null callback is written as a null binder, which the remote side reads back as null.
        ParcelCodec.writeStrongInterface(data, snapshotReadyCallback);
        transact(2, data).recycle();
    }

    @Override
    public void animateCameraWithCallback(ObjectHandle cameraUpdate, int durationMs, CameraAnimationCallback callback) throws RemoteException {
        Parcel data = obtainData();
        // Layout of code 3 is the update's binder, then the int duration, then the callback's
        // binder. For example, a 250 ms animation writes the update binder, then 250, then the
        // callback binder, and the remote side must read them in that order.
        ParcelCodec.writeStrongInterface(data, cameraUpdate);
        data.writeInt(durationMs);
        ParcelCodec.writeStrongInterface(data, callback);
        transact(3, data).recycle();
    }

    @Override
    public void setOnMapClickListener(MapClickListener onMapClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onMapClickListener);
        // Each listener setter uses its own code with the same one-binder layout, so the code is
        // the only thing that tells the remote side which listener slot is meant.
        transact(4, data).recycle();
    }

    @Override
    public void setBuildingsEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        // Nothing comes back for this setter; a failure on the remote side surfaces only as the
        // exception that transact rethrows.
        ParcelCodec.writeBoolean(data, enabled);
        transact(5, data).recycle();
    }

    @Override
    public void setMapStyle(String styleJSON) throws RemoteException {
        Parcel data = obtainData();
        // A null style JSON reaches the remote side as null.
        data.writeString(styleJSON);
        transact(6, data).recycle();
    }

    @Override
    public void setOnCameraPositionChangeListener(CameraPositionListener onCameraPositionListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onCameraPositionListener);
        transact(7, data).recycle();
    }

    @Override
    public boolean isMyLocationEnabled() throws RemoteException {
        // Getters send only the token. The result is read after transact has consumed the
        // exception header, and the reply is recycled before returning, so nothing keeps a
        // reference to it.
        Parcel reply = transact(8, obtainData());
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public void moveCameraWithCallback(ObjectHandle cameraUpdate, CameraAnimationCallback callback) throws RemoteException {
        Parcel data = obtainData();
        // Same layout as code 3 without the duration int: the update binder, then the callback
        // binder.
        ParcelCodec.writeStrongInterface(data, cameraUpdate);
        ParcelCodec.writeStrongInterface(data, callback);
        transact(9, data).recycle();
    }

    @Override
    public void setOnInfoWindowClickListener(InfoWindowClickListener onInfoWindowClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onInfoWindowClickListener);
        transact(10, data).recycle();
    }

    @Override
    public void setTrafficEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeBoolean(data, enabled);
        transact(11, data).recycle();
    }

    @Override
    public CircleDelegate addCircle(CircleConfig circleOptions) throws RemoteException {
        Parcel data = obtainData();
        // For example, a null CircleConfig goes out as the int 0 alone; otherwise the int 1 is
        // followed by whatever its writeToParcel writes.
        ParcelCodec.writeParcelable(data, circleOptions);
        Parcel reply = transact(12, data);
        // The handle is read before the reply is recycled, because after recycle the parcel is
        // back in the pool and may serve another transaction.
        CircleDelegate result = CircleDelegateStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public void setOnIndoorStateChangeListener(IndoorStateChangeListener onIndoorStateChangeListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onIndoorStateChangeListener);
        transact(13, data).recycle();
    }

    @Override
    public void setInfoWindowAdapter(ObjectHandle adapter) throws RemoteException {
        Parcel data = obtainData();
        // The adapter handle crosses as its binder, so the remote side reaches the same object the
        // caller holds rather than a copy.
        ParcelCodec.writeStrongInterface(data, adapter);
        transact(14, data).recycle();
    }

    @Override
    public float getMinZoomLevel() throws RemoteException {
        Parcel reply = transact(15, obtainData());
        // The float is read straight after the exception header, matching a reply that holds just
        // one float.
        float result = reply.readFloat();
        reply.recycle();
        return result;
    }

    @Override
    public boolean isIndoorEnabled() throws RemoteException {
        Parcel reply = transact(16, obtainData());
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public ProjectionDelegate getProjection() throws RemoteException {
        Parcel reply = transact(17, obtainData());
        // Uses asProjection rather than a stub's asInterface, since projection handles are wrapped
        // by ProjectionDelegateStub.
        ProjectionDelegate result = asProjection(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public void snapshotWithCallback(SnapshotReadyCallback snapshotReadyCallback, ObjectHandle bitmapDescriptor) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, snapshotReadyCallback);
        // The callback goes first and the bitmap handle second. The remote side reads them in this
        // order, so swapping the parameters here would swap them on the wire.
        ParcelCodec.writeStrongInterface(data, bitmapDescriptor);
        transact(18, data).recycle();
    }

    @Override
    public void setOnMyLocationButtonClickListener(MyLocationButtonClickListener onMyLocationButtonClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onMyLocationButtonClickListener);
        transact(19, data).recycle();
    }

    @Override
    public void onResume() throws RemoteException {
        transact(20, obtainData()).recycle();
    }

    @Override
    public TileOverlayDelegate addTileOverlay(TileOverlayConfig tileOverlayOptions) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, tileOverlayOptions);
        // Same pattern as addCircle, with the tile overlay's options and handle types.
        Parcel reply = transact(21, data);
        TileOverlayDelegate result = TileOverlayDelegateStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public void setOnCameraIdleListener(CameraIdleListener onCameraIdleListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onCameraIdleListener);
        transact(22, data).recycle();
    }

    @Override
    public void setOnMyLocationChangeListener(MyLocationChangeListener onMyLocationChangeListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onMyLocationChangeListener);
        transact(23, data).recycle();
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeBoolean(data, enabled);
        transact(24, data).recycle();
    }

    @Override
    public int getMapType() throws RemoteException {
        Parcel reply = transact(25, obtainData());
        // The map type comes back as a raw int; nothing here maps it to named types.
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public void setOnPolygonClickListener(PolygonClickListener onPolygonClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onPolygonClickListener);
        transact(26, data).recycle();
    }

    @Override
    public boolean setIndoorEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        // This setter also returns a value. The boolean written to the request and the boolean
        // read from the reply are separate ints.
        ParcelCodec.writeBoolean(data, enabled);
        Parcel reply = transact(27, data);
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeBoolean(data, enabled);
        transact(28, data).recycle();
    }

    @Override
    public void setOnMarkerInfoWindowAdapter(MarkerInfoWindowAdapter onMarkerInfoWindowAdapter) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onMarkerInfoWindowAdapter);
        // The marker info-window adapter goes as a listener binder under code 29. It is separate
        // from the ObjectHandle adapter that setInfoWindowAdapter sends under code 14.
        transact(29, data).recycle();
    }

    @Override
    public boolean isTrafficEnabled() throws RemoteException {
        Parcel reply = transact(30, obtainData());
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public boolean setMapStyleOptions(MapStyleConfig styleOptions) throws RemoteException {
        Parcel data = obtainData();
        // A true result is any nonzero int in the reply, and a null style options object is sent
        // as the flag 0 alone.
        ParcelCodec.writeParcelable(data, styleOptions);
        Parcel reply = transact(31, data);
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public CameraPosition getCameraPosition() throws RemoteException {
        Parcel reply = transact(32, obtainData());
        // A zero presence flag in the reply yields a null CameraPosition without calling
        // CameraPosition.CREATOR.
        CameraPosition result = ParcelCodec.createParcelable(reply, CameraPosition.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public void setMinZoomPreference(float minZoomPreference) throws RemoteException {
        Parcel data = obtainData();
        // The preference goes out as a raw float, with no range check on this side.
        data.writeFloat(minZoomPreference);
        transact(33, data).recycle();
    }

    @Override
    public void setOnPolylineClickListener(PolylineClickListener onPolylineClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onPolylineClickListener);
        transact(34, data).recycle();
    }

    @Override
    public void setOnMapLoadedCallback(MapLoadedCallback onMapLoadedCallback) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onMapLoadedCallback);
        transact(35, data).recycle();
    }

    @Override
    public void setOnCameraMoveCanceledListener(CameraMoveCanceledListener onCameraMoveCanceledListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onCameraMoveCanceledListener);
        transact(36, data).recycle();
    }

    @Override
    public void onCreate(Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        // A null bundle is sent as the flag 0 alone, so onCreate can be called without saved
        // state.
        ParcelCodec.writeParcelable(data, bundle);
        transact(37, data).recycle();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) throws RemoteException {
        Parcel data = obtainData();
        // The ints go in the order left, top, right, bottom. For example, setPadding(0, 48, 0, 96)
        // writes 0, 48, 0, 96, and the remote side must read them in that order.
        data.writeInt(left);
        data.writeInt(top);
        data.writeInt(right);
        data.writeInt(bottom);
        transact(38, data).recycle();
    }

    @Override
    public MarkerDelegate addMarker(MarkerConfig markerOptions) throws RemoteException {
        Parcel data = obtainData();
        // Marker options use the same flag-and-body form as the other add calls.
        ParcelCodec.writeParcelable(data, markerOptions);
        Parcel reply = transact(39, data);
        MarkerDelegate result = MarkerDelegateStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public void clear() throws RemoteException {
        transact(40, obtainData()).recycle();
    }

    @Override
    public UiSettingsDelegate getUiSettings() throws RemoteException {
        Parcel reply = transact(41, obtainData());
        // The UI settings handle is resolved the same way as the handles that the add calls
        // return.
        UiSettingsDelegate result = UiSettingsDelegateStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public void setLocationSource(LocationSourceDelegate locationSourceDelegate) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, locationSourceDelegate);
        transact(42, data).recycle();
    }

    @Override
    public void stopAnimation() throws RemoteException {
        // stopAnimation takes no callback argument; any CameraAnimationCallback given to an
        // earlier animate or move call is not referenced here.
        transact(43, obtainData()).recycle();
    }

    @Override
    public void setOnCameraMoveStartedListener(CameraMoveStartedListener onCameraMoveStartedListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onCameraMoveStartedListener);
        transact(44, data).recycle();
    }

    @Override
    public PolygonDelegate addPolygon(PolygonConfig polygonOptions) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, polygonOptions);
        Parcel reply = transact(45, data);
        PolygonDelegate result = PolygonDelegateStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public void setOnCircleClickListener(CircleClickListener onCircleClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onCircleClickListener);
        transact(46, data).recycle();
    }

    @Override
    public void onEnterForeground() throws RemoteException {
        transact(47, obtainData()).recycle();
    }

    @Override
    public void setOnMapLongClickListener(MapLongClickListener onMapLongClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onMapLongClickListener);
        transact(48, data).recycle();
    }

    @Override
    public Location getMyLocation() throws RemoteException {
        // Location.CREATOR builds the location only when the reply's flag is nonzero; otherwise
        // null is returned without reading further.
        Parcel reply = transact(49, obtainData());
        Location result = ParcelCodec.createParcelable(reply, Location.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public void setOnMarkerDragListener(MarkerDragListener onMarkerDragListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onMarkerDragListener);
        transact(50, data).recycle();
    }

    @Override
    public float getMaxZoomLevel() throws RemoteException {
        Parcel reply = transact(51, obtainData());
        float result = reply.readFloat();
        reply.recycle();
        return result;
    }

    @Override
    public void onLeaveAmbient() throws RemoteException {
        // Like onEnterForeground under code 47, this is a plain call that carries only the token.
        transact(52, obtainData()).recycle();
    }

    @Override
    public void setOnMarkerClickListener(MarkerClickListener onMarkerClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onMarkerClickListener);
        transact(53, data).recycle();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, bundle);
        Parcel reply = transact(54, data);
        // The remote side fills the bundle; its state comes back in the reply.
        if (reply.readInt() != 0) {
            // readFromParcel loads the saved state into the same Bundle object the caller passed
            // in, so the caller sees it there after the call.
            bundle.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public void setCamera(ObjectHandle update) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, update);
        // setCamera sends only the update handle; unlike codes 3 and 9, it sends no callback and
        // no duration.
        transact(55, data).recycle();
    }

    @Override
    public MapAttribution getMapAttribution() throws RemoteException {
        Parcel reply = transact(56, obtainData());
        // Attribution handles go through asMapAttribution, whose proxy carries only the binder.
        MapAttribution result = asMapAttribution(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public void onDestroy() throws RemoteException {
        // onDestroy, onLowMemory, onStart and onStop are four separate codes, 57 to 60, each
        // carrying only the token. The proxy does not check that they arrive in lifecycle order.
        transact(57, obtainData()).recycle();
    }

    @Override
    public void onLowMemory() throws RemoteException {
        transact(58, obtainData()).recycle();
    }

    @Override
    public void onStart() throws RemoteException {
        transact(59, obtainData()).recycle();
    }

    @Override
    public void onStop() throws RemoteException {
        transact(60, obtainData()).recycle();
    }

    @Override
    public void setMaxZoomPreference(float maxZoomPreference) throws RemoteException {
        Parcel data = obtainData();
        // Sent as a raw float like setMinZoomPreference under code 33; this side does not compare
        // the two preferences.
        data.writeFloat(maxZoomPreference);
        transact(61, data).recycle();
    }

    @Override
    public void setOnGroundOverlayClickListener(GroundOverlayClickListener onGroundOverlayClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onGroundOverlayClickListener);
        transact(62, data).recycle();
    }

    @Override
    public void setOnInfoWindowLongClickListener(InfoWindowLongClickListener onInfoWindowLongClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onInfoWindowLongClickListener);
        transact(63, data).recycle();
    }

    @Override
    public boolean isCompassEnabled() throws RemoteException {
        Parcel reply = transact(64, obtainData());
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public void onCreateView(Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        // Handles the bundle the same way as onCreate, but under code 65.
        ParcelCodec.writeParcelable(data, bundle);
        transact(65, data).recycle();
    }

    @Override
    public void setOnCameraChangeListener(CameraChangeListener onCameraChangeListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onCameraChangeListener);
        transact(66, data).recycle();
    }

    @Override
    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) throws RemoteException {
        Parcel data = obtainData();
        // A null bounds value is sent as the flag 0 alone.
        ParcelCodec.writeParcelable(data, bounds);
        transact(67, data).recycle();
    }

    @Override
    public void setMapTypeId(int mapType) throws RemoteException {
        Parcel data = obtainData();
        // The int goes out unchanged, with no check on this side.
        data.writeInt(mapType);
        transact(68, data).recycle();
    }

    @Override
    public GroundOverlayDelegate addGroundOverlay(GroundOverlayConfig groundOverlayOptions) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, groundOverlayOptions);
        Parcel reply = transact(69, data);
        // A null binder in the reply becomes a null GroundOverlayDelegate, not a proxy around
        // null.
        GroundOverlayDelegate result = GroundOverlayDelegateStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public void setOnCameraMoveListener(CameraMoveListener onCameraMoveListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onCameraMoveListener);
        transact(70, data).recycle();
    }

    @Override
    public PolylineDelegate addPolyline(PolylineConfig polylineOptions) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, polylineOptions);
        Parcel reply = transact(71, data);
        PolylineDelegate result = PolylineDelegateStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public boolean isMapToolbarEnabled() throws RemoteException {
        Parcel reply = transact(72, obtainData());
        // Like the other isX getters, the toolbar flag is true for any nonzero int in the reply.
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public void setOnPoiClickListener(PoiClickListener onPoiClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, onPoiClickListener);
        transact(73, data).recycle();
    }

    @Override
    public void getMapAsync(MapReadyCallback mapReadyCallback) throws RemoteException {
        Parcel data = obtainData();
        // Only the callback's binder is sent; this proxy keeps no reference to the callback after
        // the call.
        ParcelCodec.writeStrongInterface(data, mapReadyCallback);
        transact(74, data).recycle();
    }

    @Override
    public void setOnMyLocationClickListener(MyLocationClickListener onMyLocationClickListener) throws RemoteException {
        Parcel data = obtainData();
        // Code 75 is the highest this proxy sends and lies well below
        // IBinder.LAST_CALL_TRANSACTION, so a BaseStub on the receiving side dispatches it rather
        // than treating it as a system code.
        ParcelCodec.writeStrongInterface(data, onMyLocationClickListener);
        transact(75, data).recycle();
    }
}
