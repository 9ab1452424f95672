package app.maps.delegates;

import android.os.IInterface;

/**
 * Listener for long presses on a marker's info window. It is handed over as a binder; nothing in the tree calls into it yet.
 */
public interface InfoWindowLongClickListener extends IInterface {
}
