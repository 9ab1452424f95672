/*
 * Binder interface that forwards view lifecycle calls to a map hosted in a view. getView returns
 * that view as an ObjectHandle, and the map is reached through getMapDelegate or asynchronously
 * through getMapAsync.
 */
package app.maps.delegates;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import app.annotation.NotNull;
import app.wrapper.ObjectHandle;

public interface MapViewDelegate extends IInterface {
   void onPause() throws RemoteException;

   /**
    * Bundle arguments in this interface, including for onCreate and onViewStateRestored, are
    * declared non-null.
    */
   void onCreate(@NotNull Bundle bundle) throws RemoteException;

   @NotNull
   ObjectHandle getView() throws RemoteException;

   void onEnterForeground() throws RemoteException;

   void onLeaveAmbient() throws RemoteException;

   void onSaveInstanceState(@NotNull Bundle bundle) throws RemoteException;

   void onDestroy() throws RemoteException;

   void onLowMemory() throws RemoteException;

   void onStart() throws RemoteException;

   void onStop() throws RemoteException;

   @NotNull
   GoogleMapDelegate getMapDelegate() throws RemoteException;

   void onViewStateRestored(@NotNull Bundle bundle) throws RemoteException;

   void getMapAsync(MapReadyCallback mapReadyCallback) throws RemoteException;
}
