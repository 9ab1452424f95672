// Stand-in for the Toaster library (com.hjq.toast): lets the app see or stop a toast before it shows.
package com.hjq.toast.config;

import com.hjq.toast.ToastParams;

public interface IToastInterceptor {

    /** Returns true to stop the toast from showing. */
    boolean intercept(ToastParams params);
}
