/*
 * Forces a dialog window's height. Callers fill the Params from getParams(), and every onStart
 * copies a set height into the window's layout attributes after BaseDialog's own start, so it wins
 * over what the builder chose. Width and the other attributes are left as they are.
 */
package com.melnenix.base;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.StyleRes;

/**
 * A BaseDialog whose window takes the size set in {@link #getParams()} each time it starts, over
 * what the builder set.
 */
public class SizedDialog extends BaseDialog {

    private final Params mParams = new Params();

    public SizedDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public Params getParams() {
        return mParams;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window == null || mParams.mHeight == Params.UNSET) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = mParams.mHeight;
        window.setAttributes(attributes);
    }

    /** The window size to force; unset keeps the builder's. */
    public static final class Params {

        /**
         * Integer.MIN_VALUE marks "no height" because MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
         * legal negative heights.
         */
        private static final int UNSET = Integer.MIN_VALUE;

        private int mHeight = UNSET;

        /** A height in pixels, or MATCH_PARENT / WRAP_CONTENT. */
        public Params setHeight(int height) {
            mHeight = height;
            return this;
        }

        public int getHeight() {
            return mHeight;
        }
    }
}
