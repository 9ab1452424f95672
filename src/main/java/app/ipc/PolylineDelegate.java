package app.ipc;

import android.os.IInterface;

/**
 * Handle to a polyline on the map. Nothing in the tree calls a method on it yet; it crosses Binder as its
 * binder and is turned back into a handle by PolylineDelegateStub.asInterface.
 */
public interface PolylineDelegate extends IInterface {
}
