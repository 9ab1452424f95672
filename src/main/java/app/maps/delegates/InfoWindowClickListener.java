package app.maps.delegates;

import android.os.IInterface;

/**
 * Listener for taps on a marker's info window. It is handed over as a binder; nothing in the tree calls into it yet.
 */
public interface InfoWindowClickListener extends IInterface {
}
