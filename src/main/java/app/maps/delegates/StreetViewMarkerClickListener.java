package app.maps.delegates;

import android.os.IInterface;

/**
 * Listener for clicks on markers shown in a street view panorama. It is handed over as a binder; nothing in the tree calls into it yet.
 */
public interface StreetViewMarkerClickListener extends IInterface {
}
