package app.maps.delegates;

import android.os.IInterface;

/**
 * Listener for changes of the street view panorama camera. It is handed over as a binder; nothing in the tree calls into it yet.
 */
public interface PanoramaCameraChangeListener extends IInterface {
}
