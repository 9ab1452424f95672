/*
 * Client-side proxy for ProjectionDelegate. Each method obtains a data parcel, writes its
 * argument, sends it with a fixed transaction code through transact and reads the result from the
 * reply. The reply is recycled before the method returns.
 */
package app.maps.delegates;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseProxy;
import app.ipc.ParcelCodec;
import app.maps.options.VisibleRegionInfo;
import app.wrapper.ObjectHandle;

import com.google.android.gms.maps.model.LatLng;

public final class ProjectionDelegateStub extends BaseProxy implements ProjectionDelegate {
   public ProjectionDelegateStub(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IProjectionDelegate");
   }

   @Override
   public final ObjectHandle toScreenLocation(LatLng latLng) throws RemoteException {
      Parcel data = this.obtainData();
      ParcelCodec.writeParcelable(data, latLng);
      // Code 2 is the LatLng-to-screen conversion, fromScreenLocation uses 1 and getVisibleRegion
      // uses 3; these numbers must match the receiving side's dispatch.
      Parcel reply = this.transact(2, data);
      ObjectHandle screenLocation = ObjectHandle.Stub.asInterface(reply.readStrongBinder());
      // The handle is read out before recycling, because the reply cannot be used once recycled.
      reply.recycle();
      return screenLocation;
   }

   @Override
   public final VisibleRegionInfo getVisibleRegion() throws RemoteException {
      // No argument is written, so the data parcel carries only what obtainData supplies.
      Parcel reply = this.transact(3, this.obtainData());
      VisibleRegionInfo visibleRegion = ParcelCodec.createParcelable(reply, VisibleRegionInfo.CREATOR);
      reply.recycle();
      return visibleRegion;
   }

   @Override
   public final LatLng fromScreenLocation(ObjectHandle screenLocation) throws RemoteException {
      Parcel data = this.obtainData();
      ParcelCodec.writeStrongInterface(data, screenLocation);
      Parcel reply = this.transact(1, data);
      LatLng latLng = ParcelCodec.createParcelable(reply, LatLng.CREATOR);
      reply.recycle();
      return latLng;
   }
}
