package app.maps.delegates;

import android.os.IInterface;

/**
 * Listener for taps on the my-location button. It is handed over as a binder; nothing in the tree calls into it yet.
 */
public interface MyLocationButtonClickListener extends IInterface {
}
