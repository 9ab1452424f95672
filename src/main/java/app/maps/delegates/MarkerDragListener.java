/*
 * Each drag callback receives the dragged marker's MarkerDelegate and may throw RemoteException,
 * because every call crosses a binder between processes.
 */
package app.maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

import app.ipc.MarkerDelegate;

/**
 * Binder listener for the three stages of dragging a marker.
 */
public interface MarkerDragListener extends IInterface {
    void onMarkerDragStart(MarkerDelegate marker) throws RemoteException;

    void onMarkerDrag(MarkerDelegate marker) throws RemoteException;

    void onMarkerDragEnd(MarkerDelegate marker) throws RemoteException;
}
