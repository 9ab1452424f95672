/*
 * Moves a snapshot of the on-screen map area through a Parcel: four corner points plus the bounds
 * that hold them. writeToParcel and the private Parcel constructor go through ParcelCodec one
 * field at a time, with the matching CREATOR on the read side. Because nothing in the byte stream
 * tags which corner is which, the read order must match the write order exactly. The fields are
 * final, so an instance does not change after it is built.
 */
package app.maps.options;

import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.ParcelCodec;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * The part of the map on screen: its four corners (near = bottom of the screen) and the smallest
 * bounds that hold them.
 */
public final class VisibleRegionInfo implements Parcelable {
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    /**
     * The bounds are stored as received and are not computed from the four corners here.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegionInfo(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }

    private VisibleRegionInfo(Parcel in) {
        // The reads run in the write order: near-left, near-right, far-left, far-right, then the
        // bounds. Swapping two of them would silently swap corners.
        this(ParcelCodec.createParcelable(in, LatLng.CREATOR),
                ParcelCodec.createParcelable(in, LatLng.CREATOR),
                ParcelCodec.createParcelable(in, LatLng.CREATOR),
                ParcelCodec.createParcelable(in, LatLng.CREATOR),
                ParcelCodec.createParcelable(in, LatLngBounds.CREATOR));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelCodec.writeParcelable(dest, nearLeft);
        ParcelCodec.writeParcelable(dest, nearRight);
        ParcelCodec.writeParcelable(dest, farLeft);
        ParcelCodec.writeParcelable(dest, farRight);
        // The bounds go last and are read with LatLngBounds.CREATOR, not LatLng.CREATOR.
        ParcelCodec.writeParcelable(dest, latLngBounds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VisibleRegionInfo> CREATOR = new Creator<VisibleRegionInfo>() {
        @Override
        public VisibleRegionInfo createFromParcel(Parcel in) {
            return new VisibleRegionInfo(in);
        }

        @Override
        public VisibleRegionInfo[] newArray(int size) {
            return new VisibleRegionInfo[size];
        }
    };
}
