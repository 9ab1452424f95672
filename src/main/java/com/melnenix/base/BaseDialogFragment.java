/*
 * Provides a base for bottom-sheet fragments: onCreateView inflates the layout id a subclass
 * supplies, and onViewCreated then calls initView and initData in that order. The host activity is
 * cached on attach and dropped on detach. Arguments are read through null-tolerant helpers.
 * Delayed work goes through one static main-thread Handler, tagged with the fragment so that
 * onDestroy can cancel it.
 */
package com.melnenix.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet fragment base: inflates {@link #getLayoutId()}, then runs {@link #initView()} and
 * {@link #initData()}; knows its host activity; reads its arguments; posts to the main thread.
 */
public abstract class BaseDialogFragment<A extends BaseActivity> extends BottomSheetDialogFragment
        implements View.OnClickListener {

    /**
     * Shared by all instances; each post carries its fragment as a token, so one fragment's
     * cleanup leaves other fragments' posts alone.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** The host activity while attached. */
    private A mActivity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A is erased to BaseActivity, so a host that is not a BaseActivity throws
        // ClassCastException here; a BaseActivity of a different subclass than A fails only where
        // the result is used as A.
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A non-positive id returns no view; Fragment then skips onViewCreated, so initView and
        // initData don't run.
        if (getLayoutId() > 0) {
            return inflater.inflate(getLayoutId(), container, false);
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first so initData can fill the views it set up; both can reach the
        // inflated view through findViewById.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Drops every pending postDelayed of this fragment before the rest of destruction, so none
        // of them runs against a destroyed fragment.
        HANDLER.removeCallbacksAndMessages(this);
        super.onDestroy();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /** The host activity, null while detached. */
    @Nullable
    public A getAttachActivity() {
        return mActivity;
    }

    /** The sheet's behaviour, null before the dialog exists. */
    @Nullable
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        Dialog dialog = getDialog();
        // The dialog exists only from onCreateDialog onward; a Dialog of any other type also gives
        // null.
        if (dialog instanceof BottomSheetDialog) {
            return ((BottomSheetDialog) dialog).getBehavior();
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    public <V extends View> V findViewById(@IdRes int id) {
        View view = getView();
        // Null before the view is created, after it is destroyed, and for an unknown id.
        return view == null ? null : (V) view.findViewById(id);
    }

    /* Arguments */

    @Nullable
    public String getString(String name) {
        Bundle bundle = getArguments();
        // Missing arguments or a missing key give null here and false below.
        return bundle == null ? null : bundle.getString(name);
    }

    public boolean getBoolean(String name) {
        Bundle bundle = getArguments();
        return bundle != null && bundle.getBoolean(name);
    }

    /* Clicks */

    /** Routes clicks on these views to {@link #onClick(View)}. */
    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Ids with no matching view are skipped, including every id while there is no view.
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

    @Override
    public void onClick(View view) {
    }

    /** Runs on the main thread after the delay, unless the fragment is destroyed first. */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Scheduled by uptime with this fragment as the token; for example, 300 ms requested at
        // uptime 10000 runs at 10300 unless onDestroy removed it. Returns false if the main looper
        // cannot take the message.
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + Math.max(delayMillis, 0));
    }

    public void hideKeyboard(@Nullable View view) {
        if (view == null) {
            return;
        }
        // Hiding is keyed by the view's window token, so any view in the same window works.
        InputMethodManager manager = ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
