package app.maps.delegates;

import android.os.IInterface;

/**
 * Listener that a LocationSourceDelegate feeds with new locations. It is handed over as a binder; nothing in the tree calls into it yet.
 */
public interface LocationChangedListener extends IInterface {
}
