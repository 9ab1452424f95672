/*
 * Carries a marker's position, title and snippet across a binder. writeToParcel writes the
 * position through ParcelCodec, then the title and the snippet as strings. The private constructor
 * reads them in that same order, and CREATOR calls it for each marker received.
 */
package app.maps.options;

import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.ParcelCodec;

import com.google.android.gms.maps.model.LatLng;

/**
 * The marker to add to a map: where it stands and the title and snippet of its info window.
 */
public final class MarkerConfig implements Parcelable {
    public final LatLng position;
    public final String title;
    public final String snippet;

    public MarkerConfig(LatLng position, String title, String snippet) {
        this.position = position;
        this.title = title;
        this.snippet = snippet;
    }

    private MarkerConfig(Parcel in) {
        // Arguments are read left to right; title and snippet are both strings, so swapping their
        // order on one side would not fail but would silently swap the texts.
        this(ParcelCodec.createParcelable(in, LatLng.CREATOR), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelCodec.writeParcelable(dest, position);
        dest.writeString(title);
        dest.writeString(snippet);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MarkerConfig> CREATOR = new Creator<MarkerConfig>() {
        @Override
        public MarkerConfig createFromParcel(Parcel in) {
            return new MarkerConfig(in);
        }

        @Override
        public MarkerConfig[] newArray(int size) {
            return new MarkerConfig[size];
        }
    };
}
