/*
 * Holds the encoding helpers that GoogleMapDelegateProxy and the stubs call, so that both ends
 * agree on each value's layout. Every reader here must consume exactly what its writer produced,
 * or every later field in the parcel is misread.
 */
package app.ipc;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Binder wire forms shared by stubs and proxies: a parcelable is an int presence flag
 * followed by its body, a boolean is an int, and an interface crosses as its binder.
 */
public final class ParcelCodec {
    private ParcelCodec() {
    }

    /**
     * Reads a parcelable written by writeParcelable; a zero flag gives null.
     */
    public static <T extends Parcelable> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // Example: a null written by writeParcelable is the single int 0, so the creator is never
        // called and nothing more is read.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel parcel) {
        // Any nonzero int reads as true, not only the 1 that writeBoolean writes.
        return parcel.readInt() != 0;
    }
}
