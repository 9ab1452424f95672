/*
 * Provides a PopupWindow subclass that passes its single platform dismiss callback on to a list of
 * listeners, plus a fluent builder that stores content, size, animation, gravity and offsets. The
 * popup is made lazily through create() the first time a show method runs, and create() also hands
 * over buffered dismiss listeners. The stored offsets and gravity reach only showAsDropDown(View);
 * showAt takes its own coordinates. Posted work uses a static main-thread Handler that nothing
 * cancels.
 */
package com.melnenix.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup base: a PopupWindow that tells its dismiss listeners which popup closed. Build one
 * through {@link BasePopupBuilder}.
 */
public class BasePopup extends PopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Posts from every popup and builder here run on the main thread; none is removed on dismiss.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private final List<OnPopupDismissListener> mDismissListeners = new ArrayList<>();

    public BasePopup(Context context) {
        super(context);
        mContext = context;
        // The popup holds its own dismiss slot; PopupWindow keeps only one listener, so setting
        // another on this popup would stop the list below from being called.
        super.setOnDismissListener(this);
    }

    public Context getContext() {
        return mContext;
    }

    public void addOnDismissListener(@Nullable OnPopupDismissListener listener) {
        if (listener != null) {
            mDismissListeners.add(listener);
        }
    }

    @Override
    public void onDismiss() {
        // A copy is iterated, so a listener may add another during dispatch; listeners are never
        // removed and fire on every later dismissal.
        for (OnPopupDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Negative delays run as 0.
        return HANDLER.postDelayed(runnable, Math.max(delayMillis, 0));
    }

    /** Runs when the popup is dismissed. */
    public interface OnPopupDismissListener {
        void onDismiss(BasePopup popup);
    }

    /** The second name of the builder. */
    public static class Builder<B extends BasePopupBuilder<?>> extends BasePopupBuilder<B> {

        public Builder(Context context) {
            super(context);
        }
    }

    /**
     * Collects the content view and window settings, then makes the popup on its first show.
     * Offsets and gravity apply to {@link #showAsDropDown(View)}.
     */
    @SuppressWarnings("unchecked")
    public static class BasePopupBuilder<B extends BasePopupBuilder<?>> {

        private static final int ANIM_DEFAULT = -1;

        private final Context mContext;
        /**
         * Null until create(); setters check it to decide whether to update a live popup.
         */
        private BasePopup mPopup;
        private View mContentView;

        @StyleRes
        private int mAnimStyle = ANIM_DEFAULT;
        /**
         * Used only by showAsDropDown(View): TOP | START puts the popup under the anchor with
         * their start edges aligned.
         */
        private int mGravity = Gravity.TOP | Gravity.START;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Pixel shifts for showAsDropDown(View), 0 by default.
         */
        private int mXOffset;
        private int mYOffset;

        private final List<OnPopupDismissListener> mDismissListeners = new ArrayList<>();

        public BasePopupBuilder(Context context) {
            mContext = context;
        }

        @NonNull
        public Context getContext() {
            return mContext;
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        @ColorInt
        public int getColor(@ColorRes int id) {
            return ContextCompat.getColor(mContext, id);
        }

        public B setContentView(@LayoutRes int id) {
            // The throwaway parent keeps the root's layout params.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            if (view == null) {
                throw new IllegalArgumentException("The content view must not be null");
            }
            mContentView = view;
            // Unlike the dialog builder, the size is always taken from the root when it has
            // params, replacing any earlier width or height; for example,
            // layout_width=match_parent makes the popup MATCH_PARENT wide. A root with no params
            // keeps the previous size.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                mWidth = params.width;
                mHeight = params.height;
            }
            // After create() only the content changes; the new size is stored but not pushed to
            // the popup.
            if (mPopup != null) {
                mPopup.setContentView(view);
            }
            return (B) this;
        }

        @SuppressWarnings("TypeParameterUnusedInFormals")
        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                throw new IllegalStateException("Set the content view first");
            }
            return (V) mContentView.findViewById(id);
        }

        /** The window animation, a style with windowEnterAnimation and windowExitAnimation. */
        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            // Before create() the style is held here; if none is chosen, create() leaves
            // PopupWindow's own animation in place.
            if (mPopup != null) {
                mPopup.setAnimationStyle(id);
            }
            return (B) this;
        }

        /** Where the popup sits against its anchor in {@link #showAsDropDown(View)}. */
        public B setGravity(int gravity) {
            // Stored as given and read only when showAsDropDown(View) runs, so it can change
            // between showings.
            mGravity = gravity;
            return (B) this;
        }

        public B setXOffset(int offset) {
            mXOffset = offset;
            return (B) this;
        }

        public B setYOffset(int offset) {
            mYOffset = offset;
            return (B) this;
        }

        public B setOffsetX(int offset) {
            return setXOffset(offset);
        }

        public B setOffsetY(int offset) {
            return setYOffset(offset);
        }

        /**
         * Null is ignored; listeners accumulate both before and after create().
         */
        public B setOnDismissListener(@Nullable OnPopupDismissListener listener) {
            if (listener == null) {
                return (B) this;
            }
            if (mPopup != null) {
                mPopup.addOnDismissListener(listener);
            } else {
                mDismissListeners.add(listener);
            }
            return (B) this;
        }

        /** Makes the popup with the settings so far (once). Touches outside it close it. */
        public BasePopup create() {
            // Later calls return the same popup and ignore size and content settings made since.
            if (mPopup != null) {
                return mPopup;
            }
            if (mContentView == null) {
                throw new IllegalArgumentException("Set the content view first");
            }
            mPopup = new BasePopup(mContext);
            mPopup.setContentView(mContentView);
            mPopup.setWidth(mWidth);
            mPopup.setHeight(mHeight);
            if (mAnimStyle != ANIM_DEFAULT) {
                mPopup.setAnimationStyle(mAnimStyle);
            }
            // Focusable lets the popup take key events such as back; with outside touch enabled
            // and a background set, a touch outside dismisses it. The transparent background
            // leaves the content's own look.
            mPopup.setFocusable(true);
            mPopup.setTouchable(true);
            mPopup.setOutsideTouchable(true);
            mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Buffered listeners move to the popup and the list is cleared, so none is added
            // twice.
            for (OnPopupDismissListener listener : mDismissListeners) {
                mPopup.addOnDismissListener(listener);
            }
            mDismissListeners.clear();
            return mPopup;
        }

        /** Below the anchor, moved by the offsets, placed by the gravity. */
        public void showAsDropDown(View anchor) {
            showAsDropDown(anchor, mXOffset, mYOffset, mGravity);
        }

        public void showAsDropDown(View anchor, int xOffset, int yOffset, int gravity) {
            // While showing, new calls are ignored, so a different anchor or offset waits for the
            // next show. Example: offsets 16 and 8 with TOP | START in a left-to-right layout
            // place the popup 16 px right of and 8 px below the anchor's bottom-left corner.
            if (isShowing()) {
                return;
            }
            create().showAsDropDown(anchor, xOffset, yOffset, gravity);
        }

        public void show(View anchor) {
            showAsDropDown(anchor);
        }

        /** At x, y in the window of the given view, placed by the gravity. */
        public void showAt(View parent, int x, int y, int gravity) {
            if (isShowing()) {
                return;
            }
            // The platform call takes gravity before the coordinates, while this method takes x,
            // y, then gravity. The parent view only supplies the window.
            create().showAtLocation(parent, gravity, x, y);
        }

        public void showAtLocation(View parent, int x, int y, int gravity) {
            showAt(parent, x, y, gravity);
        }

        public boolean isShowing() {
            return mPopup != null && mPopup.isShowing();
        }

        public void dismiss() {
            // Does nothing before the first show; a dismissed popup is reused by the next show.
            if (mPopup != null) {
                mPopup.dismiss();
            }
        }

        @Nullable
        public BasePopup getPopupWindow() {
            return mPopup;
        }

        public void postDelayed(Runnable runnable, long delayMillis) {
            // Not tied to the popup, so it runs even after dismissal; negative delays become 0.
            HANDLER.postDelayed(runnable, Math.max(delayMillis, 0));
        }
    }
}
