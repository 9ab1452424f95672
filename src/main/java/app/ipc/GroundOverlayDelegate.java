package app.ipc;

import android.os.IInterface;

/**
 * Handle to a ground overlay on the map. Nothing in the tree calls a method on it yet; it crosses Binder as its
 * binder and is turned back into a handle by GroundOverlayDelegateStub.asInterface.
 */
public interface GroundOverlayDelegate extends IInterface {
}
