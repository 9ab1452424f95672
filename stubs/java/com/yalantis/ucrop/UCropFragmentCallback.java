// Stand-in for the uCrop library (com.yalantis.ucrop): only the members the app calls.
package com.yalantis.ucrop;

/** Receives the end of a crop started in a {@link UCropFragment}. */
public interface UCropFragmentCallback {
    void loadingProgress(boolean showLoader);

    void onCropFinish(UCropFragment.UCropResult result);
}
