/*
 * Binder interface that forwards fragment lifecycle calls to a map held in a fragment. Platform
 * objects such as the inflater, parent view group and activity travel as ObjectHandle values. The
 * map itself is reached synchronously through getMapDelegate or later through getMapAsync.
 */
package app.maps.delegates;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import app.annotation.NotNull;
import app.wrapper.ObjectHandle;

import com.google.android.gms.maps.GoogleMapOptions;

import javax.annotation.Nullable;

public interface MapFragmentDelegate extends IInterface {
   /**
    * The pause call is named onPauseFragment here, while MapViewDelegate and GoogleMapDelegate use
    * onPause.
    */
   void onPauseFragment() throws RemoteException;

   void onResume() throws RemoteException;

   @NotNull
   ObjectHandle onCreateView(@NotNull ObjectHandle layoutInflater, @NotNull ObjectHandle viewGroup, @NotNull Bundle bundle) throws RemoteException;

   void onCreate(@NotNull Bundle bundle) throws RemoteException;

   boolean isReady() throws RemoteException;

   void onEnterForeground() throws RemoteException;

   void onLeaveAmbient() throws RemoteException;

   void onSaveInstanceState(@NotNull Bundle bundle) throws RemoteException;

   void onDestroy() throws RemoteException;

   void onLowMemory() throws RemoteException;

   void onStart() throws RemoteException;

   void onStop() throws RemoteException;

   /**
    * The options may be null, while the activity handle and the bundle are declared non-null.
    */
   void onInflate(@NotNull ObjectHandle activity, @Nullable GoogleMapOptions options, @NotNull Bundle bundle) throws RemoteException;

   @NotNull
   GoogleMapDelegate getMapDelegate() throws RemoteException;

   void onViewStateRestored(@NotNull Bundle bundle) throws RemoteException;

   void getMapAsync(MapReadyCallback mapReadyCallback) throws RemoteException;
}
