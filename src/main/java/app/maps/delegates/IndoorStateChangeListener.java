package app.maps.delegates;

import android.os.IInterface;

/**
 * Listener for changes of the focused indoor building and level. It is handed over as a binder; nothing in the tree calls into it yet.
 */
public interface IndoorStateChangeListener extends IInterface {
}
