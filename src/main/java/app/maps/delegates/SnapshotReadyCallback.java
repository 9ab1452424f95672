/*
 * Both callbacks are binder calls that may throw RemoteException; the one used decides whether the
 * Bitmap itself or an ObjectHandle to it crosses over.
 */
package app.maps.delegates;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import app.wrapper.ObjectHandle;

/**
 * Receives a map snapshot, either as the Bitmap itself or as an opaque handle to it.
 */
public interface SnapshotReadyCallback extends IInterface {
    void onSnapshotReady(Bitmap snapshot) throws RemoteException;

    void onSnapshotHandleReady(ObjectHandle snapshot) throws RemoteException;
}
