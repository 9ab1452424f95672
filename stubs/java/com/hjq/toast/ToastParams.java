// Stand-in for the Toaster library (com.hjq.toast): the parameters of one toast.
package com.hjq.toast;

import android.widget.Toast;

public class ToastParams {

    /** Text to show. */
    public CharSequence text;

    /** Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public int duration = Toast.LENGTH_SHORT;
}
