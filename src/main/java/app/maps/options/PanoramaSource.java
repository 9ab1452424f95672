/*
 * Carries one int naming a panorama source across a binder; writeToParcel writes it and the
 * private constructor reads it back, for use with the proxy's position lookups.
 */
package app.maps.options;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which panoramas a position lookup may pick from.
 */
public final class PanoramaSource implements Parcelable {
    /** Any panorama. */
    public static final int DEFAULT = 0;
    /** Outdoor panoramas only. */
    public static final int OUTDOOR = 1;

    /**
     * Never checked against DEFAULT or OUTDOOR, so any int passes through unchanged; new
     * PanoramaSource(OUTDOOR) parcels as the int 1.
     */
    public final int type;

    public PanoramaSource(int type) {
        this.type = type;
    }

    private PanoramaSource(Parcel in) {
        this(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PanoramaSource> CREATOR = new Creator<PanoramaSource>() {
        @Override
        public PanoramaSource createFromParcel(Parcel in) {
            return new PanoramaSource(in);
        }

        @Override
        public PanoramaSource[] newArray(int size) {
            return new PanoramaSource[size];
        }
    };
}
