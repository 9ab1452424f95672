/*
 * Carries a polygon's outline through a Parcel as a single list of LatLng points. writeToParcel
 * writes the list with writeTypedList, and the private Parcel constructor reads it back with
 * LatLng.CREATOR, so the two must stay in step. CREATOR is the entry point Android uses to rebuild
 * an instance on the receiving side.
 */
package app.maps.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The polygon to add to a map: the points of its outline, in order.
 */
public final class PolygonConfig implements Parcelable {
    public final List<LatLng> points;

    public PolygonConfig(List<LatLng> points) {
        // The caller's list is stored as is, so the config and the caller share one list.
        this.points = points;
    }

    private PolygonConfig(Parcel in) {
        this(in.createTypedArrayList(LatLng.CREATOR));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list goes out as the typed-list null marker and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(points);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PolygonConfig> CREATOR = new Creator<PolygonConfig>() {
        @Override
        public PolygonConfig createFromParcel(Parcel in) {
            return new PolygonConfig(in);
        }

        @Override
        public PolygonConfig[] newArray(int size) {
            return new PolygonConfig[size];
        }
    };
}
