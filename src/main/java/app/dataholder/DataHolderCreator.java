/*
 * Rebuilds a DataHolder from a parcel of id-tagged fields. The object header gives the position
 * where the fields end, and the loop reads one field header at a time and dispatches on its id.
 * After the loop, the holder is built from whatever was read. newArray supplies the typed array
 * that Parcelable requires.
 */
package app.dataholder;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.parceling.ParcelFieldReader;

import com.google.android.gms.common.data.DataHolder;

public final class DataHolderCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
    int end = ParcelFieldReader.validateHeader(parcel);
    // Any field absent from the parcel keeps its default: zero status, and null columns, windows
    // and metadata.
    int statusCode = 0;
    String[] columns = null;
    CursorWindow[] windows = null;
    Bundle metadata = null;
    int versionCode = 0;
    // Reads the fields by id until the end of the object; unknown ids are skipped.
    while (parcel.dataPosition() < end) {
        int header = ParcelFieldReader.readHeader(parcel);
        int fieldId = ParcelFieldReader.getFieldId(header);
        // Id mapping: 1 is columns, 2 is windows, 3 is the status code, 4 is metadata and 1000 is
        // versionCode; only when all five checks miss does the field reach skipField.
        if(fieldId != 1) {
            if(fieldId != 2) {
                if(fieldId != 3) {
                    if(fieldId != 4) {
                        if(fieldId != 1000) {
                            ParcelFieldReader.skipField(parcel, header);
                        } else {
                            versionCode = ParcelFieldReader.readInt(parcel, header);
                        }
                    } else {
                        metadata = ParcelFieldReader.createBundle(parcel, header);
                    }
                } else {
                    statusCode = ParcelFieldReader.readInt(parcel, header);
                }
            } else {
                windows = ParcelFieldReader.createTypedArray(parcel, header, CursorWindow.CREATOR);
            }
        } else {
            columns = ParcelFieldReader.createStringArray(parcel, header);
        }
    }

    ParcelFieldReader.ensureAtEnd(parcel, end);
    // The constructor takes the status code after the windows, so its argument order differs from
    // the field id order.
    DataHolder holder = new DataHolder(columns, windows, statusCode, metadata);
    holder.zaca();
    return holder;
 }

 @Override
 public final Object[] newArray(int size) {
    return new DataHolder[size];
 }
}
