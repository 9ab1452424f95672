/*
 * Provides a base Activity that sets up its screen in a fixed order: the layout from getLayoutId,
 * then initView, then initData, all inside onCreate. On top of that it offers typed getters for
 * the launching Intent's extras, click routing to onClick, and main-thread posting through one
 * static Handler tagged with the activity. It also handles soft-keyboard show and hide and starts
 * activities for a result with a callback instead of a request code. The callbacks live in a
 * SparseArray keyed by a randomly chosen code until the matching result arrives.
 */
package com.melnenix.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * Activity base: shows {@link #getLayoutId()}, then runs {@link #initView()} and
 * {@link #initData()}; starts activities for a result with a callback; reads the Intent's extras;
 * posts to the main thread; shows and hides the soft keyboard.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One handler on the main looper is shared by every instance. Each post is tagged with the
     * posting activity, so removeCallbacks() clears only that activity's work.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Pending result callbacks by request code. */
    private SparseArray<ActivityResultCallback> mResultCallbacks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView and initView runs before initData, so views exist when
        // they are looked up and are ready when data arrives.
        initActivity();
    }

    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    /** The content layout; 0 or less for none. */
    @LayoutRes
    protected abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    /** Sets the layout; a tap on the content outside the focused view hides the keyboard. */
    protected void initLayout() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            ViewGroup content = getContentView();
            if (content != null) {
                // The content frame receives the click only when the tap lands on no child that
                // handles it, which in practice means taps on empty space.
                content.setOnClickListener(v -> hideKeyboard(getCurrentFocus()));
            }
        }
    }

    /** The root of the content, android.R.id.content. */
    public ViewGroup getContentView() {
        return findViewById(android.R.id.content);
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /** Hides the keyboard before the activity goes. */
    @Override
    public void finish() {
        // Hiding the keyboard before super.finish lets the focused view still supply a window
        // token.
        hideKeyboard(getCurrentFocus());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Pending posts are dropped so that none of them runs against a destroyed activity.
        removeCallbacks();
        super.onDestroy();
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /** Starts the activity and hands its result (code and data) to the callback once. */
    public void startActivityForResult(Intent intent, @Nullable ActivityResultCallback callback) {
        if (mResultCallbacks == null) {
            mResultCallbacks = new SparseArray<>(1);
        }
        // A free code in the 16 bits that FragmentActivity allows.
        Random random = new Random();
        int requestCode;
        do {
            // The bound is 2^16 = 65536, so codes fall in 0..65535. The loop retries until it
            // finds a code that has no pending callback.
            requestCode = random.nextInt((int) Math.pow(2, 16));
        } while (mResultCallbacks.get(requestCode) != null);
        // A null callback is stored as null, so onActivityResult finds nothing and passes that
        // result to super.
        mResultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        ActivityResultCallback callback;
        if (mResultCallbacks != null && (callback = mResultCallbacks.get(requestCode)) != null) {
            // The entry is removed before the callback runs, so each callback fires once and its
            // code is free again.
            mResultCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /* Intent extras */

    @Nullable
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    @Nullable
    public String getString(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(name);
    }

    public int getInt(String name) {
        return getInt(name, 0);
    }

    public int getInt(String name, int defaultValue) {
        Bundle bundle = getBundle();
        // The default is returned both when there are no extras and when the key is missing.
        return bundle == null ? defaultValue : bundle.getInt(name, defaultValue);
    }

    public boolean getBoolean(String name) {
        Bundle bundle = getBundle();
        // The result is false when there are no extras or no such key.
        return bundle != null && bundle.getBoolean(name);
    }

    @Nullable
    public <P extends Parcelable> P getParcelable(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getParcelable(name);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <S extends Serializable> S getSerializable(String name) {
        Bundle bundle = getBundle();
        // The cast is unchecked. A value of the wrong type fails later, at the caller's use, with
        // a ClassCastException.
        return bundle == null ? null : (S) bundle.getSerializable(name);
    }

    @Nullable
    public ArrayList<String> getStringArrayList(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getStringArrayList(name);
    }

    /* Clicks */

    /** Routes clicks on these views to {@link #onClick(View)}. */
    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            // Ids that are not in the current layout are skipped without error.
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

    /* Main thread; everything posted here is dropped when the activity is destroyed. */

    public boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // The run time uses uptimeMillis, the handler's own clock. Negative delays are clamped to
        // 0, so they run as soon as the queue allows.
        return HANDLER.postAtTime(runnable, this,
                android.os.SystemClock.uptimeMillis() + Math.max(delayMillis, 0));
    }

    public void removeCallbacks(Runnable runnable) {
        // Only posts of this runnable made with this activity as token are removed.
        HANDLER.removeCallbacks(runnable, this);
    }

    public void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }

    /* Keyboard */

    public void showKeyboard(@Nullable View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first because the soft input is shown for the focused view.
        view.requestFocus();
        InputMethodManager manager = ContextCompat.getSystemService(this, InputMethodManager.class);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard(@Nullable View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = ContextCompat.getSystemService(this, InputMethodManager.class);
        if (manager != null) {
            // The keyboard is tied to the window rather than to the view, so any attached view of
            // the window works here.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Receives the result of {@link #startActivityForResult(Intent, ActivityResultCallback)}. */
    public interface ActivityResultCallback {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
