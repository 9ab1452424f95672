package app.maps.delegates;

import android.os.IInterface;

/**
 * Callback told when a camera animation finishes or is cancelled. It is handed over as a binder; nothing in the tree calls into it yet.
 */
public interface CameraAnimationCallback extends IInterface {
}
