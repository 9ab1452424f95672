/*
 * Gives any implementing class toast helpers as default methods, each a thin call into Toaster.
 * Plain, success and error toasts all show the text the same way; only toastWait sets a duration.
 */
package action;

import android.widget.Toast;

import com.hjq.toast.ToastParams;
import com.hjq.toast.Toaster;

/**
 * Toasts for screens and helpers, shown through Toaster.
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        Toaster.show(text);
    }

    default void toast(int id) {
        Toaster.show(id);
    }

    /** A hint to read while something is under way: stays up longer. */
    default void toastWait(CharSequence text) {
        toastWait(text, Toast.LENGTH_LONG);
    }

    /**
     * Builds ToastParams because Toaster.show(text) takes no duration; the plain overload leaves
     * the duration to Toaster.
     */
    default void toastWait(CharSequence text, int duration) {
        ToastParams params = new ToastParams();
        params.text = text;
        params.duration = duration;
        Toaster.show(params);
    }

    default void toastSuccess(CharSequence text) {
        Toaster.show(text);
    }

    default void toastError(CharSequence text) {
        Toaster.show(text);
    }
}
