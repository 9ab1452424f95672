/*
 * Moves a polyline's points through a Parcel as one typed list. The order of the points is the
 * order of the line. The write side uses writeTypedList and the read side uses
 * createTypedArrayList with LatLng.CREATOR, so a change to one needs the same change to the other.
 */
package app.maps.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The polyline to add to a map: the points of its line, in order.
 */
public final class PolylineConfig implements Parcelable {
    public final List<LatLng> points;

    public PolylineConfig(List<LatLng> points) {
        // No copy is made; edits to the list after construction are what gets parcelled.
        this.points = points;
    }

    private PolylineConfig(Parcel in) {
        this(in.createTypedArrayList(LatLng.CREATOR));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing and reading share one layout, a count followed by each point, and null survives
        // the trip as null.
        dest.writeTypedList(points);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PolylineConfig> CREATOR = new Creator<PolylineConfig>() {
        @Override
        public PolylineConfig createFromParcel(Parcel in) {
            return new PolylineConfig(in);
        }

        @Override
        public PolylineConfig[] newArray(int size) {
            return new PolylineConfig[size];
        }
    };
}
