/*
 * Defines a call-less Binder interface whose only job is to pass an object reference between
 * processes. Stub is the local side, made under DESCRIPTOR. asInterface turns a received IBinder
 * back into an ObjectHandle, either the local stub itself or a Proxy that only holds the binder.
 */
package app.wrapper;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseProxy;
import app.ipc.BaseStub;

/**
 * Opaque handle to an object of the other side (a view, an inflater, a camera update). It carries
 * no calls; only its binder crosses.
 */
public interface ObjectHandle extends IInterface {
    abstract class Stub extends BaseStub implements ObjectHandle {
        /**
         * asInterface looks up local objects by this exact string, so every side that shares these
         * handles must use the same descriptor.
         */
        public static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The handle declares no calls, so every code is unknown.
         */
        @Override
        public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return false;
        }

        /**
         * Null stays null; a handle of this process is returned as is; a remote binder is wrapped.
         */
        public static ObjectHandle asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder lives in this process and
            // was registered under DESCRIPTOR. Otherwise the result is null, which is not an
            // ObjectHandle.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ObjectHandle) {
                return (ObjectHandle) local;
            }
            // A Proxy is created fresh on each call, so two wraps of one remote binder are
            // distinct objects.
            return new Proxy(binder);
        }

        private static final class Proxy extends BaseProxy implements ObjectHandle {
            Proxy(IBinder binder) {
                super(binder, DESCRIPTOR);
            }
        }
    }
}
