package app.maps.delegates;

import android.os.IInterface;

/**
 * Callback told when the map has finished rendering. It is handed over as a binder; nothing in the tree calls into it yet.
 */
public interface MapLoadedCallback extends IInterface {
}
