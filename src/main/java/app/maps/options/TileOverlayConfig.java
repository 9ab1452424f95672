/*
 * Lets a tile overlay request cross a Parcel even though it has no fields. Both writeToParcel and
 * createFromParcel touch no bytes, so the parcelled form is empty.
 */
package app.maps.options;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The tile overlay to add to a map. Nothing in the tree sets any of its options yet, so it carries
 * none: it parcels as an empty body.
 */
public final class TileOverlayConfig implements Parcelable {
    public TileOverlayConfig() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TileOverlayConfig> CREATOR = new Creator<TileOverlayConfig>() {
        @Override
        public TileOverlayConfig createFromParcel(Parcel in) {
            // Nothing is read here, to match the empty write. A new field has to be added to both
            // sides, in the same order.
            return new TileOverlayConfig();
        }

        @Override
        public TileOverlayConfig[] newArray(int size) {
            return new TileOverlayConfig[size];
        }
    };
}
