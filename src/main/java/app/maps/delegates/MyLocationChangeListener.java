package app.maps.delegates;

import android.os.IInterface;

/**
 * Listener for changes of the device location shown on the map. It is handed over as a binder; nothing in the tree calls into it yet.
 */
public interface MyLocationChangeListener extends IInterface {
}
