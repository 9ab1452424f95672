/*
 * Decodes a tagged binary layout from a Parcel. validateHeader opens an object and returns the
 * position where it ends. Each field header is then read with readHeader and routed by getFieldId,
 * either to a decoder (readInt, createBundle, createStringArray, createTypedArray) or to
 * skipField. ensureAtEnd closes the object. Every one of these methods consumes the field's size
 * through readSize, so each header must go to exactly one of them, or the position drifts off the
 * next header.
 */
package app.parceling;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads id-tagged parcels. An object starts with a header of id 0x4F45 and its byte size; each field
 * starts with a header int whose low 16 bits are the field id and whose high 16 bits are the field's
 * byte size, or 0xFFFF when the size follows as a separate int.
 */
public final class ParcelFieldReader {
    private static final int OBJECT_HEADER = 0x4F45;

    private ParcelFieldReader() {
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    private static int readSize(Parcel parcel, int header) {
        if ((header & 0xFFFF0000) != 0xFFFF0000) {
            // For example, header 0x00080002 gives field id 2 and size 8. Header 0xFFFF0003 gives
            // id 3 and takes its size from the following int, which is how sizes of 0xFFFF and
            // above are encoded.
            return (header >> 16) & 0xFFFF;
        }
        return parcel.readInt();
    }

    /**
     * Reads the object header and returns the position where the object's fields end.
     */
    public static int validateHeader(Parcel parcel) {
        int header = readHeader(parcel);
        int size = readSize(parcel, header);
        // start is taken after the size has been read, so the size counts only the bytes that
        // follow it.
        int start = parcel.dataPosition();
        if (getFieldId(header) != OBJECT_HEADER) {
            throw new IllegalStateException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        // end < start catches an int overflow from a huge size; end > dataSize catches a size that
        // runs past the parcel.
        if (end < start || end > parcel.dataSize()) {
            throw new IllegalStateException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void skipField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // Jumps over the field's body without decoding it, so fields with unknown ids can be
        // passed over.
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readInt(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // An int field must declare exactly 4 bytes. Any other size means the data and the caller
        // disagree on the field's type.
        if (size != 4) {
            throw new IllegalStateException("Expected size 4 got " + size + " (0x" + Integer.toHexString(size) + ")");
        }
        return parcel.readInt();
    }

    /**
     * A zero-size field stands for null.
     */
    public static Bundle createBundle(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        // With a zero size nothing more is consumed, so the position already sits on the next
        // field header.
        if (size == 0) {
            return null;
        }
        Bundle bundle = parcel.readBundle();
        // The position is set to start + size rather than left wherever readBundle stopped, which
        // keeps the next header aligned even if the declared size includes padding.
        parcel.setDataPosition(start + size);
        return bundle;
    }

    public static String[] createStringArray(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String[] values = parcel.createStringArray();
        parcel.setDataPosition(start + size);
        return values;
    }

    public static <T> T[] createTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T[] values = parcel.createTypedArray(creator);
        // As with the other decoders, the declared size, not the array reader, decides where the
        // next field begins.
        parcel.setDataPosition(start + size);
        return values;
    }

    /**
     * Fails when the fields did not end exactly where the object header said they would.
     */
    public static void ensureAtEnd(Parcel parcel, int end) {
        // The check is an exact match, so it fails on an overread and on an underread alike.
        if (parcel.dataPosition() != end) {
            throw new IllegalStateException("Overread allowed size end=" + end);
        }
    }
}
