/*
 * Carries a circle's centre and radius across a binder. writeToParcel writes the centre through
 * ParcelCodec and then the radius as a double. The private Parcel constructor reads them back in
 * the same order, so the two must always change together.
 */
package app.maps.options;

import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.ParcelCodec;

import com.google.android.gms.maps.model.LatLng;

/**
 * The circle to add to a map: its centre and its radius in metres.
 */
public final class CircleConfig implements Parcelable {
    public final LatLng center;
    public final double radius;

    public CircleConfig(LatLng center, double radius) {
        this.center = center;
        this.radius = radius;
    }

    private CircleConfig(Parcel in) {
        // Java evaluates arguments left to right, so the centre is read before the radius, the
        // order writeToParcel uses.
        this(ParcelCodec.createParcelable(in, LatLng.CREATOR), in.readDouble());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelCodec.writeParcelable(dest, center);
        dest.writeDouble(radius);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CircleConfig> CREATOR = new Creator<CircleConfig>() {
        @Override
        public CircleConfig createFromParcel(Parcel in) {
            return new CircleConfig(in);
        }

        @Override
        public CircleConfig[] newArray(int size) {
            return new CircleConfig[size];
        }
    };
}
