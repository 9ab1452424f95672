// Stand-in for the Toaster library (com.hjq.toast): shows texts as real android.widget.Toast toasts,
// dressed by the style given to init and filtered by the interceptor.
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;
import com.hjq.toast.config.IToastStyle;

public final class Toaster {

    private static Application sApplication;
    private static IToastStyle<?> sStyle;
    private static IToastInterceptor sInterceptor;
    private static boolean sDebugMode;
    private static Toast sToast;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Toaster() {}

    public static void init(Application application, IToastStyle<?> style) {
        sApplication = application;
        sStyle = style;
    }

    public static boolean isInit() {
        return sApplication != null;
    }

    /** In debug mode a toast shown before init fails loudly instead of being dropped. */
    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static void show(int id) {
        if (!checkInit()) {
            return;
        }
        CharSequence text;
        try {
            text = sApplication.getResources().getText(id);
        } catch (Resources.NotFoundException e) {
            text = String.valueOf(id);
        }
        show(text);
    }

    public static void show(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        show(params);
    }

    public static void show(ToastParams params) {
        if (!checkInit() || params == null || params.text == null || params.text.length() == 0) {
            return;
        }
        if (sInterceptor != null && sInterceptor.intercept(params)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(params);
        } else {
            HANDLER.post(() -> showNow(params));
        }
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    private static boolean checkInit() {
        if (sApplication != null) {
            return true;
        }
        if (sDebugMode) {
            throw new IllegalStateException("Toaster.init() has not been called");
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private static void showNow(ToastParams params) {
        cancel();
        // Every toast here is a platform Toast from Toast.makeText with a custom view set on it,
        // unlike the Toaster library, which hands the params to its toast strategy to choose how
        // the toast window is shown.
        Toast toast = Toast.makeText(sApplication, params.text, params.duration);
        if (sStyle != null) {
            View view = sStyle.createView(sApplication);
            if (view instanceof TextView) {
                ((TextView) view).setText(params.text);
            } else {
                TextView message = view.findViewById(android.R.id.message);
                if (message != null) {
                    message.setText(params.text);
                }
            }
            toast.setView(view);
            toast.setGravity(sStyle.getGravity(), 0, sStyle.getYOffset());
        }
        sToast = toast;
        toast.show();
    }
}
