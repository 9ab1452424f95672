/*
 * Carries a panorama's tilt and bearing across a binder as two floats, written and read back in
 * that order; the values are passed through without any range check.
 */
package app.maps.options;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The direction a panorama looks in: tilt and bearing, both in degrees.
 */
public final class PanoramaOrientationInfo implements Parcelable {
    public final float tilt;
    public final float bearing;

    public PanoramaOrientationInfo(float tilt, float bearing) {
        this.tilt = tilt;
        this.bearing = bearing;
    }

    private PanoramaOrientationInfo(Parcel in) {
        // Both fields are floats, so a changed order on one side fails silently: writing (30f,
        // 90f) and reading it back swapped would give tilt 90 and bearing 30.
        this(in.readFloat(), in.readFloat());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(tilt);
        dest.writeFloat(bearing);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PanoramaOrientationInfo> CREATOR = new Creator<PanoramaOrientationInfo>() {
        @Override
        public PanoramaOrientationInfo createFromParcel(Parcel in) {
            return new PanoramaOrientationInfo(in);
        }

        @Override
        public PanoramaOrientationInfo[] newArray(int size) {
            return new PanoramaOrientationInfo[size];
        }
    };
}
