/*
 * Sends a map style's JSON across a binder as one string, written by writeToParcel and read back
 * by the private constructor; the JSON is never parsed or checked here.
 */
package app.maps.options;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A map style given as its JSON text.
 */
public final class MapStyleConfig implements Parcelable {
    public final String json;

    public MapStyleConfig(String json) {
        this.json = json;
    }

    private MapStyleConfig(Parcel in) {
        // Parcel keeps null strings, so a null json on the sending side arrives as null.
        this(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapStyleConfig> CREATOR = new Creator<MapStyleConfig>() {
        @Override
        public MapStyleConfig createFromParcel(Parcel in) {
            return new MapStyleConfig(in);
        }

        @Override
        public MapStyleConfig[] newArray(int size) {
            return new MapStyleConfig[size];
        }
    };
}
