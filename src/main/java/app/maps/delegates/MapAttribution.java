package app.maps.delegates;

import android.os.IInterface;

/**
 * Handle to the map's attribution (the data providers' credits). It is handed over as a binder; nothing in the tree calls into it yet.
 */
public interface MapAttribution extends IInterface {
}
