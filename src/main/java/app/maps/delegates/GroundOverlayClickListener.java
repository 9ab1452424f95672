package app.maps.delegates;

import android.os.IInterface;

/**
 * Listener for taps on ground overlays. It is handed over as a binder; nothing in the tree calls into it yet.
 */
public interface GroundOverlayClickListener extends IInterface {
}
