/*
 * Gives the map's UI settings handle, returned by GoogleMapDelegateProxy.getUiSettings, the same
 * Binder treatment as the overlay handles. Local objects register under DESCRIPTOR and asInterface
 * returns them directly, while remote ones are wrapped.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of UiSettingsDelegate, and the conversion of a received binder back into a UiSettingsDelegate.
 */
public abstract class UiSettingsDelegateStub extends BaseStub implements UiSettingsDelegate {
    /**
     * Must match the remote settings implementation exactly; otherwise its enforceInterface
     * rejects every call and asInterface never finds a local object.
     */
    public static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IUiSettingsDelegate";

    public UiSettingsDelegateStub() {
        super(DESCRIPTOR);
    }

    /**
     * The interface declares no calls, so every code is unknown.
     */
    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    /**
     * Null stays null; an object of this process is returned as is; a remote binder is wrapped.
     */
    public static UiSettingsDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof UiSettingsDelegate) {
            return (UiSettingsDelegate) local;
        }
        return new Proxy(binder);
    }

    private static final class Proxy extends BaseProxy implements UiSettingsDelegate {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
