/*
 * Parcels as zero bytes: writeToParcel writes nothing and CREATOR builds a fresh instance without
 * reading, so a new field needs both sides changed together.
 */
package app.maps.options;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ground overlay to add to a map. Nothing in the tree sets any of its options yet, so it carries
 * none: it parcels as an empty body.
 */
public final class GroundOverlayConfig implements Parcelable {
    public GroundOverlayConfig() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroundOverlayConfig> CREATOR = new Creator<GroundOverlayConfig>() {
        @Override
        public GroundOverlayConfig createFromParcel(Parcel in) {
            // Nothing is read from in; bytes a sender wrote for this object would stay unread and
            // shift whatever follows in the parcel.
            return new GroundOverlayConfig();
        }

        @Override
        public GroundOverlayConfig[] newArray(int size) {
            return new GroundOverlayConfig[size];
        }
    };
}
