/*
 * Turns each StreetViewPanoramaDelegate call into one binder transaction. A method fills a parcel
 * from obtainData, sends it with transact under its fixed code, and gets back a reply parcel.
 * Setters recycle that reply at once; getters first decode their result from it with ParcelCodec,
 * a CREATOR or a binder read, and only then recycle it. The proxy keeps no state beyond what it
 * hands to BaseProxy, so calls are independent of each other and need no set order.
 */
package app.maps.delegates;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseProxy;
import app.ipc.ParcelCodec;
import app.maps.options.PanoramaOrientationInfo;
import app.maps.options.PanoramaSource;
import app.wrapper.ObjectHandle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

/**
 * Client-side proxy of a remote StreetViewPanoramaDelegate; StreetViewReadyCallbackStub wraps a
 * panorama binder of another process in it. Arguments go out in declaration order: parcelables
 * with a presence flag, listeners and handles as binders, booleans as ints. The call codes are the
 * methods' positions in StreetViewPanoramaDelegate (1 to 22); no receiving stub in the tree fixes
 * another numbering.
 */
public final class StreetViewPanoramaDelegateProxy extends BaseProxy implements StreetViewPanoramaDelegate {
    /**
     * Interface name handed to BaseProxy with the binder; every instance of this proxy uses the
     * same one.
     */
    public static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate";

    /**
     * Passes the binder and DESCRIPTOR on to BaseProxy; this constructor makes no transaction
     * itself.
     */
    public StreetViewPanoramaDelegateProxy(IBinder binder) {
        super(binder, DESCRIPTOR);
    }

    @Override
    public void setPanoramaId(String panoramaId) throws RemoteException {
        Parcel data = obtainData();
        // Written as a plain string with no presence flag; Parcel.writeString accepts null.
        data.writeString(panoramaId);
        // Nothing is read from the reply, so it is recycled straight away and goes back to
        // Parcel's pool.
        transact(1, data).recycle();
    }

    @Override
    public void setOnStreetViewPanoramaCameraChangeListener(PanoramaCameraChangeListener listener) throws RemoteException {
        Parcel data = obtainData();
        // The listener travels as a binder, not as data, so the remote side calls back into this
        // object in this process.
        ParcelCodec.writeStrongInterface(data, listener);
        transact(2, data).recycle();
    }

    @Override
    public boolean isPanningGesturesEnabled() throws RemoteException {
        // Getters send the parcel from obtainData with no arguments; only the call code tells the
        // remote side which value to return.
        Parcel reply = transact(3, obtainData());
        // The result is read before the reply is recycled; reading after recycle would touch a
        // parcel that may already be reused.
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public void setPositionWithRadiusAndSource(LatLng latLng, int radius, PanoramaSource source) throws RemoteException {
        Parcel data = obtainData();
        // The receiver reads in this same order, so swapping writes breaks the call. For example,
        // a call with radius 50 and new PanoramaSource(PanoramaSource.OUTDOOR) sends the LatLng
        // with its flag, the int 50, then the flagged source holding 1, under code 4.
        ParcelCodec.writeParcelable(data, latLng);
        data.writeInt(radius);
        ParcelCodec.writeParcelable(data, source);
        transact(4, data).recycle();
    }

    @Override
    public boolean isUserNavigationEnabled() throws RemoteException {
        Parcel reply = transact(5, obtainData());
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public void setPositionWithRadius(LatLng latLng, int radius) throws RemoteException {
        Parcel data = obtainData();
        // Same first two arguments as code 4 but without the source; only the call code tells
        // these overloads apart.
        ParcelCodec.writeParcelable(data, latLng);
        data.writeInt(radius);
        transact(6, data).recycle();
    }

    @Override
    public void setPositionWithSource(LatLng latLng, PanoramaSource source) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, latLng);
        ParcelCodec.writeParcelable(data, source);
        transact(7, data).recycle();
    }

    @Override
    public PanoramaOrientationInfo getPanoramaOrientation() throws RemoteException {
        Parcel reply = transact(8, obtainData());
        // Decoded with the type's CREATOR, matching the presence-flag form in which parcelables
        // travel.
        PanoramaOrientationInfo result = ParcelCodec.createParcelable(reply, PanoramaOrientationInfo.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public void setPanningGesturesEnabled(boolean enablePanning) throws RemoteException {
        Parcel data = obtainData();
        // The boolean goes out as an int through ParcelCodec, the form isPanningGesturesEnabled
        // reads back with readBoolean.
        ParcelCodec.writeBoolean(data, enablePanning);
        transact(9, data).recycle();
    }

    @Override
    public boolean isZoomGesturesEnabled() throws RemoteException {
        Parcel reply = transact(10, obtainData());
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public void setOnStreetViewPanoramaMarkerClickListener(StreetViewMarkerClickListener listener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, listener);
        transact(11, data).recycle();
    }

    @Override
    public void setZoomGesturesEnabled(boolean enableZoom) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeBoolean(data, enableZoom);
        transact(12, data).recycle();
    }

    @Override
    public StreetViewPanoramaOrientation getPanoramaFromPoint(ObjectHandle point) throws RemoteException {
        Parcel data = obtainData();
        // The handle is sent as a binder, not flattened, so the remote side gets a reference to
        // the same object.
        ParcelCodec.writeStrongInterface(data, point);
        Parcel reply = transact(13, data);
        StreetViewPanoramaOrientation result = ParcelCodec.createParcelable(reply, StreetViewPanoramaOrientation.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public void animateTo(StreetViewPanoramaCamera camera, long duration) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, camera);
        // The duration follows the camera; the receiver must read a long here, not an int.
        data.writeLong(duration);
        transact(14, data).recycle();
    }

    @Override
    public StreetViewPanoramaCamera getPanoramaCamera() throws RemoteException {
        Parcel reply = transact(15, obtainData());
        StreetViewPanoramaCamera result = ParcelCodec.createParcelable(reply, StreetViewPanoramaCamera.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public void setStreetNamesEnabled(boolean enable) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeBoolean(data, enable);
        transact(16, data).recycle();
    }

    @Override
    public ObjectHandle getPointFromPanorama(StreetViewPanoramaOrientation location) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, location);
        Parcel reply = transact(17, data);
        // The reply holds a binder rather than parcel data, so it is read with readStrongBinder
        // and wrapped through ObjectHandle.Stub.asInterface.
        ObjectHandle result = ObjectHandle.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public void setUserNavigationEnabled(boolean enable) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeBoolean(data, enable);
        transact(18, data).recycle();
    }

    @Override
    public void setOnStreetViewPanoramaClickListener(StreetViewClickListener listener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, listener);
        transact(19, data).recycle();
    }

    @Override
    public void setOnStreetViewPanoramaLongClickListener(StreetViewLongClickListener listener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, listener);
        transact(20, data).recycle();
    }

    @Override
    public boolean isStreetNamesEnabled() throws RemoteException {
        Parcel reply = transact(21, obtainData());
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public void setPosition(LatLng position) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, position);
        // Code 22 is the last position in StreetViewPanoramaDelegate; adding a method means
        // extending the numbering, not reusing a code.
        transact(22, data).recycle();
    }
}
