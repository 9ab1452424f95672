// Stand-in for the Toaster library (com.hjq.toast): builds the view a toast shows.
package com.hjq.toast.config;

import android.content.Context;
import android.view.View;

public interface IToastStyle<V extends View> {

    V createView(Context context);

    int getGravity();

    /**
     * Unlike the Toaster library's interface, this one has no x offset or margins.
     */
    int getYOffset();
}
