/*
 * Provides a dialog that is its own LifecycleOwner, plus a fluent builder that gathers content and
 * window settings before the dialog exists. The dialog takes the platform's single show and
 * dismiss slots for itself. It turns those callbacks, along with onCreate, onStart and onStop,
 * into lifecycle events, then passes them on to its own listener lists. Before create() the
 * builder's setters only store values; after it, each setter also writes straight to the live
 * dialog or its window. create() runs once, lazily from show(), and hands buffered listeners to
 * the dialog. Posted work goes through one static main-thread Handler.
 */
package com.melnenix.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.melnenix.liveai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog base. It is a LifecycleOwner, so requests bound to it end with it: created on create,
 * started on start, resumed when shown, destroyed when dismissed (a dialog shown again gets a
 * new lifecycle). Build one through {@link BaseDialogBuilder}.
 */
public class BaseDialog extends AppCompatDialog implements LifecycleOwner,
        DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    /**
     * Shared by every dialog and builder in this file; posts run on the main thread and are not
     * removed when a dialog closes.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Not final: onStart swaps in a new registry when a dismissed dialog is shown again, so
     * getLifecycle() returns a different object for each showing, and anything holding the old one
     * stays destroyed.
     */
    private LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    /**
     * Extra listeners, since the platform's single show and dismiss slots are held by this dialog
     * itself. Listeners are never removed, so they fire on every later showing too.
     */
    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Holding both slots is what drives the lifecycle; calling setOnShowListener or
        // setOnDismissListener on this dialog later would replace it and stop ON_RESUME,
        // ON_DESTROY and the listener lists.
        super.setOnShowListener(this);
        super.setOnDismissListener(this);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog runs onCreate only on its first show, so a repeated show reaches onStart without
        // a new ON_CREATE; onStart covers that case.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The observers of the dismissed showing were ended with ON_DESTROY; the new registry
        // starts from INITIALIZED and gets ON_CREATE before the ON_START below.
        if (mLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            // Shown again after a dismiss: a fresh lifecycle.
            mLifecycle = new LifecycleRegistry(this);
            mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Skips the event when the state is already below STARTED, such as INITIALIZED or
        // DESTROYED. From RESUMED the registry steps observers down through ON_PAUSE and ON_STOP
        // to CREATED.
        if (mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Resume is tied to the window actually being shown rather than to onStart, so RESUMED
        // means visible; it is sent before the listeners below run.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Iterates a copy, so a listener that adds another listener during the callback doesn't
        // break the loop; the added one first runs on the next showing.
        for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The platform calls onStop before this, so the state is normally CREATED here; because
        // the state becomes DESTROYED afterwards, ON_DESTROY is sent at most once per registry.
        if (mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
        // Listeners run after the lifecycle is destroyed, so work bound to it has already ended
        // when they see the dismissal.
        for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    /**
     * Null is ignored; adding the same listener twice makes it run twice.
     */
    public void addOnShowListener(@Nullable OnShowListener listener) {
        if (listener != null) {
            mShowListeners.add(listener);
        }
    }

    public void addOnDismissListener(@Nullable OnDismissListener listener) {
        if (listener != null) {
            mDismissListeners.add(listener);
        }
    }

    public boolean post(Runnable runnable) {
        // Runs on the main thread whether or not this dialog is showing; the result is the
        // Handler's, false when the message could not be queued.
        return HANDLER.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // A negative delay is clamped; for example, -50 becomes 0 and the runnable runs on the
        // next pass of the main loop.
        return HANDLER.postDelayed(runnable, Math.max(delayMillis, 0));
    }

    public void removeCallbacks(Runnable runnable) {
        // Removes every pending post of this Runnable on the shared handler, including posts made
        // through the builder.
        HANDLER.removeCallbacks(runnable);
    }

    /** Whether the back key (and, with {@link #setCanceledOnTouchOutside}, an outside touch) closes the dialog. */
    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** Runs when the dialog shows. */
    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    /**
     * The second name of the show listener: implementations override either {@code onShow} or
     * {@code onDialogShow}.
     */
    public interface OnDialogShowListener extends OnShowListener {

        /**
         * Both methods have defaults: implementing only onDialogShow works through onShow below,
         * overriding onShow skips onDialogShow, and overriding neither does nothing.
         */
        default void onDialogShow(BaseDialog dialog) {
        }

        @Override
        default void onShow(BaseDialog dialog) {
            onDialogShow(dialog);
        }
    }

    /** Runs when the dialog is dismissed. */
    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /** The second name of the builder. */
    public static class Builder<B extends BaseDialogBuilder<?>> extends BaseDialogBuilder<B> {

        public Builder(Context context) {
            super(context);
        }
    }

    /**
     * Collects the content view and window settings, then makes the dialog on
     * {@link #create()} (or the first {@link #show()}). Clicks on views registered through
     * {@link #setOnClickListener(int...)} go to {@link #onClick(View)}.
     */
    @SuppressWarnings("unchecked")
    public static class BaseDialogBuilder<B extends BaseDialogBuilder<?>> implements View.OnClickListener {

        /** No animation chosen: create() picks one from the gravity. */
        private static final int ANIM_DEFAULT = -1;

        private final Context mContext;
        /**
         * Null until create(); every setter checks it to decide between only storing a value and
         * also pushing it to the live dialog.
         */
        private BaseDialog mDialog;
        private View mContentView;

        /**
         * Fixed here and passed to createDialog().
         */
        @StyleRes
        private int mThemeId = R.style.BaseDialogTheme;
        @StyleRes
        private int mAnimStyle = ANIM_DEFAULT;
        /**
         * NO_GRAVITY and WRAP_CONTENT act as unset markers. setContentView(View) replaces them
         * from the root's layout params, so an explicit WRAP_CONTENT or NO_GRAVITY chosen before
         * it can be overwritten. create() turns a remaining NO_GRAVITY into CENTER.
         */
        private int mGravity = Gravity.NO_GRAVITY;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Touch-outside is applied only while the dialog is cancelable, both in create() and in
         * the setter.
         */
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private boolean mBackgroundDimEnabled = true;
        /**
         * Kept even while dimming is off, and applied again when dimming is turned back on.
         */
        private float mBackgroundDimAmount = 0.5f;

        /**
         * Listeners added before create(); they are moved onto the dialog and cleared there.
         */
        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

        public BaseDialogBuilder(Context context) {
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

        /** The Activity under the context, or null when there is none. */
        @Nullable
        public Activity getActivity() {
            Context context = mContext;
            // Walks the wrapper chain, so an Activity inside a ContextThemeWrapper is found; an
            // application context ends the walk at a base that is not a wrapper and gives null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        public void startActivity(Class<? extends Activity> clazz) {
            Intent intent = new Intent(mContext, clazz);
            // Checks the context itself rather than getActivity(), so a wrapped Activity context
            // also gets FLAG_ACTIVITY_NEW_TASK; starting from a non-Activity context needs that
            // flag.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }

        /**
         * Inflating against a FrameLayout yields FrameLayout.LayoutParams, the only kind whose
         * layout_gravity setContentView(View) reads; attachToRoot is false, so the view keeps no
         * parent.
         */
        public B setContentView(@LayoutRes int id) {
            // The throwaway parent keeps the root's layout params.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            // Null is rejected at once rather than failing later in create().
            if (view == null) {
                throw new IllegalArgumentException("The content view must not be null");
            }
            mContentView = view;
            // After create() only the content is swapped; width, height and gravity are not
            // re-read from the new root.
            if (mDialog != null) {
                mDialog.setContentView(view);
                return (B) this;
            }
            // Unset width, height and gravity follow the root's layout params.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A root inflated against a parent always has params; a view built in code may have
            // none, and then nothing is inherited.
            if (params != null) {
                // Example: a root with layout_width=match_parent and layout_gravity=bottom gives
                // width MATCH_PARENT and gravity BOTTOM, so create() later picks BottomAnimStyle.
                // A second setContentView only fills values that are still unset, so a width taken
                // from the first root stays.
                if (mWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    setWidth(params.width);
                }
                if (mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    setHeight(params.height);
                }
                if (mGravity == Gravity.NO_GRAVITY) {
                    if (params instanceof FrameLayout.LayoutParams) {
                        int gravity = ((FrameLayout.LayoutParams) params).gravity;
                        // UNSPECIFIED_GRAVITY means the root gave no layout_gravity. Going through
                        // setGravity resolves START and END to absolute sides.
                        if (gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                            setGravity(gravity);
                        }
                    }
                }
            }
            return (B) this;
        }

        @SuppressWarnings("TypeParameterUnusedInFormals")
        public <V extends View> V findViewById(@IdRes int id) {
            // Throws before a content view exists; an unknown id returns null, and a wrong V type
            // fails with ClassCastException at the caller's assignment.
            if (mContentView == null) {
                throw new IllegalStateException("Set the content view first");
            }
            return (V) mContentView.findViewById(id);
        }

        /** The window animation, a style with windowEnterAnimation and windowExitAnimation. */
        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            // Before create() the style waits in mAnimStyle; after it, the window switches to the
            // style at once.
            if (isCreated()) {
                mDialog.getWindow().setWindowAnimations(id);
            }
            return (B) this;
        }

        public B setAnimationStyle(@StyleRes int id) {
            return setAnimStyle(id);
        }

        /**
         * Resolving matters to defaultAnimStyle, which reads the LEFT and RIGHT bits: START masked
         * on its own reads as LEFT, so an unresolved START in a right-to-left layout would slide
         * from the wrong side. Example: END in a left-to-right layout becomes RIGHT and selects
         * RightAnimStyle.
         */
        public B setGravity(int gravity) {
            // Relative gravities are resolved for the layout direction.
            mGravity = Gravity.getAbsoluteGravity(gravity, mContext.getResources().getConfiguration().getLayoutDirection());
            if (isCreated()) {
                mDialog.getWindow().setGravity(mGravity);
            }
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            if (isCreated()) {
                // Reads the current attributes and writes them back, so other window settings are
                // kept.
                WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
                params.width = width;
                mDialog.getWindow().setAttributes(params);
            }
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            if (isCreated()) {
                WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
                params.height = height;
                mDialog.getWindow().setAttributes(params);
            }
            return (B) this;
        }

        /**
         * Alias; both names store the flag and apply it to a live dialog.
         */
        public B setCancelable(boolean cancelable) {
            return setDialogCancelable(cancelable);
        }

        public B setDialogCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (isCreated()) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            // Dialog.setCanceledOnTouchOutside(true) also makes a non-cancelable dialog
            // cancelable, so the value is applied only while mCancelable holds. Turning cancelable
            // back on later does not re-apply the stored value to a live dialog.
            if (isCreated() && mCancelable) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            if (isCreated()) {
                applyDim(mDialog.getWindow());
            }
            return (B) this;
        }

        public B setBackgroundDimAmount(@FloatRange(from = 0.0, to = 1.0) float amount) {
            mBackgroundDimAmount = amount;
            if (isCreated()) {
                applyDim(mDialog.getWindow());
            }
            return (B) this;
        }

        private void applyDim(Window window) {
            // Turning dimming off clears the flag but keeps the stored amount for a later
            // re-enable.
            if (mBackgroundDimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(mBackgroundDimAmount);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }

        /**
         * Null is ignored. Before create() the listener waits in the builder; afterwards it goes
         * straight to the dialog. Nothing is replaced; listeners only accumulate.
         */
        public B addOnShowListener(@Nullable OnShowListener listener) {
            if (listener == null) {
                return (B) this;
            }
            if (isCreated()) {
                mDialog.addOnShowListener(listener);
            } else {
                mShowListeners.add(listener);
            }
            return (B) this;
        }

        /**
         * Adds rather than replaces, like the two aliases below.
         */
        public B setOnShowListener(@Nullable OnShowListener listener) {
            return addOnShowListener(listener);
        }

        public B addOnDialogShowListener(@Nullable OnShowListener listener) {
            return addOnShowListener(listener);
        }

        public B setOnDialogShowListener(@Nullable OnShowListener listener) {
            return addOnShowListener(listener);
        }

        /**
         * Despite the name, this adds: earlier dismiss listeners stay registered.
         */
        public B setOnDismissListener(@Nullable OnDismissListener listener) {
            if (listener == null) {
                return (B) this;
            }
            if (isCreated()) {
                mDialog.addOnDismissListener(listener);
            } else {
                mDismissListeners.add(listener);
            }
            return (B) this;
        }

        /** Routes clicks on these views of the content to {@link #onClick(View)}. */
        public void setOnClickListener(@IdRes int... ids) {
            // Uses findViewById, so it throws before a content view is set; ids not found in the
            // content are skipped.
            for (int id : ids) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }

        public void setOnClickListener(View... views) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }

        /**
         * Empty by default; subclasses override it to handle the clicks registered above, telling
         * views apart by id.
         */
        @Override
        public void onClick(View view) {
        }

        /** Makes the dialog; subclasses may return their own BaseDialog type. */
        public BaseDialog createDialog(Context context, @StyleRes int themeId) {
            // Called once, from create(), with the builder's context and theme; all settings are
            // then applied to whatever it returns.
            return new BaseDialog(context, themeId);
        }

        /** Makes the dialog with the settings so far (once; later calls return the same dialog). */
        public BaseDialog create() {
            // Later calls return the existing dialog and ignore settings changed since; the
            // setters push those changes themselves.
            if (isCreated()) {
                return mDialog;
            }
            if (mContentView == null) {
                throw new IllegalArgumentException("Set the content view first");
            }
            // Defaults are written back into the fields, so after create() gravity and animation
            // no longer count as unset.
            if (mGravity == Gravity.NO_GRAVITY) {
                mGravity = Gravity.CENTER;
            }
            if (mAnimStyle == ANIM_DEFAULT) {
                mAnimStyle = defaultAnimStyle(mGravity);
            }

            mDialog = createDialog(mContext, mThemeId);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            if (mCancelable) {
                mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            }

            // Size, gravity and animation go into one setAttributes call; for example,
            // MATCH_PARENT width with BOTTOM gravity gives a full-width dialog along the bottom
            // edge.
            Window window = mDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = mWidth;
                params.height = mHeight;
                params.gravity = mGravity;
                params.windowAnimations = mAnimStyle;
                window.setAttributes(params);
                applyDim(window);
            }

            // Buffered listeners are handed over and the lists cleared, so none is added twice,
            // and later adds go straight to the dialog.
            for (OnShowListener listener : mShowListeners) {
                mDialog.addOnShowListener(listener);
            }
            for (OnDismissListener listener : mDismissListeners) {
                mDialog.addOnDismissListener(listener);
            }
            mShowListeners.clear();
            mDismissListeners.clear();
            return mDialog;
        }

        /** Slides in from the edge the dialog sits on; a centred dialog scales in. */
        private static int defaultAnimStyle(int gravity) {
            // The vertical edge wins: BOTTOM | RIGHT gives BottomAnimStyle, and CENTER_VERTICAL |
            // LEFT gives LeftAnimStyle. CENTER sets only the centre bits, matches neither switch,
            // and scales.
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    return R.style.TopAnimStyle;
                case Gravity.BOTTOM:
                    return R.style.BottomAnimStyle;
                default:
                    break;
            }
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    return R.style.LeftAnimStyle;
                case Gravity.RIGHT:
                    return R.style.RightAnimStyle;
                default:
                    return R.style.ScaleAnimStyle;
            }
        }

        private boolean isCreated() {
            return mDialog != null;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        /** Shows the dialog, making it first if needed; nothing happens over a finishing Activity. */
        public void show() {
            // Checked before create(), so nothing is built over a finishing or destroyed Activity;
            // with no Activity in the context chain, the check is skipped.
            Activity activity = getActivity();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return;
            }
            if (!isCreated()) {
                create();
            }
            // A second show while visible does nothing; after a dismiss, the same dialog shows
            // again with a fresh lifecycle from BaseDialog.onStart.
            if (mDialog.isShowing()) {
                return;
            }
            mDialog.show();
        }

        public void dismiss() {
            if (mDialog == null) {
                return;
            }
            // Skips the dismissal once the Activity is destroyed; unlike show(), a merely
            // finishing Activity still dismisses.
            Activity activity = getActivity();
            if (activity != null && activity.isDestroyed()) {
                return;
            }
            mDialog.dismiss();
        }

        @Nullable
        public BaseDialog getDialog() {
            return mDialog;
        }

        /** The dialog, as the owner that requests made from it are bound to. */
        @Nullable
        public BaseDialog getLifecycleOwner() {
            // Null before create(); the Lifecycle it reports changes with each showing.
            return mDialog;
        }

        public void post(Runnable runnable) {
            // Both branches end on the same shared handler, so the runnable runs whether or not
            // the dialog is showing, and a dismiss does not cancel it.
            if (isShowing()) {
                mDialog.post(runnable);
            } else {
                HANDLER.post(runnable);
            }
        }

        /**
         * Negative delays become 0 on either branch.
         */
        public void postDelayed(Runnable runnable, long delayMillis) {
            if (isShowing()) {
                mDialog.postDelayed(runnable, delayMillis);
            } else {
                HANDLER.postDelayed(runnable, Math.max(delayMillis, 0));
            }
        }

        public void showKeyboard(@Nullable View view) {
            if (view == null) {
                return;
            }
            // Focus comes first so the input method has a target; SHOW_IMPLICIT marks the request
            // as not user-initiated, so the system may not show the keyboard.
            view.requestFocus();
            InputMethodManager manager = ContextCompat.getSystemService(mContext, InputMethodManager.class);
            if (manager != null) {
                manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
