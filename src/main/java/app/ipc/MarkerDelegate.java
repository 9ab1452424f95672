package app.ipc;

import android.os.IInterface;

/**
 * Handle to a marker on the map. Nothing in the tree calls a method on it yet; it crosses Binder as its
 * binder and is turned back into a handle by MarkerDelegateStub.asInterface.
 */
public interface MarkerDelegate extends IInterface {
}
