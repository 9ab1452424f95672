package app.maps.delegates;

import android.os.IInterface;

/**
 * Listener for taps on polygons. It is handed over as a binder; nothing in the tree calls into it yet.
 */
public interface PolygonClickListener extends IInterface {
}
