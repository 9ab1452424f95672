package app.maps.delegates;

import android.os.IInterface;

/**
 * Adapter that supplies the views of marker info windows. It is handed over as a binder; nothing in the tree calls into it yet.
 */
public interface MarkerInfoWindowAdapter extends IInterface {
}
