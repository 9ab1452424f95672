/*
 * Base for fragments hosted by an AppActivity. The host is cast and kept from attach to detach.
 * onCreateView inflates getLayoutId(), then onViewCreated runs initView() before initData().
 * onResume reports each resume to onFragmentResume, with true once per created view. Dialog calls
 * and the request listener forward to the host's counted dialog, and delayed tasks go through one
 * shared main-thread Handler tagged with this instance's token so they end with the view.
 */
package com.melnenix.liveai.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;

import action.ToastAction;
import exception.ApiErrorException;

/**
 * Base of the app's fragments: shows {@link #getLayoutId()}, then runs {@link #initView()} and
 * {@link #initData()}; reads its arguments; reports when it resumes and when its activity resumes;
 * uses the host activity's loading dialog; and handles the requests it sends with itself as listener.
 */
public abstract class AppFragment<A extends AppActivity> extends Fragment
        implements View.OnClickListener, ToastAction, OnHttpListener<Object> {

    /**
     * Shared by all fragments; posts are told apart only by each instance's mHandlerToken.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    @Nullable
    private A mActivity;
    /** Whether the fragment is resumed now. */
    private boolean mFragmentResume;
    /** Whether onFragmentResume has not yet run for this view. */
    private boolean mFirstResume = true;
    private final Object mHandlerToken = new Object();

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast to A erases to AppActivity. A host that is not an AppActivity throws here,
        // while another AppActivity subclass passes and fails only where its A type is used.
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
        // Reset for each new view, so a view rebuilt from the back stack reports first = true
        // again.
        mFirstResume = true;
        // With a layout id of 0 no view is made, and onViewCreated, and with it initView and
        // initData, does not run.
        return getLayoutId() > 0 ? inflater.inflate(getLayoutId(), container, false) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the callback so isFragmentResume() is already true inside onFragmentResume.
        mFragmentResume = true;
        onFragmentResume(mFirstResume);
        mFirstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mFragmentResume = false;
    }

    @Override
    public void onDestroyView() {
        // Drops every runnable this fragment posted through postDelayed, so none runs against a
        // destroyed view.
        HANDLER.removeCallbacksAndMessages(mHandlerToken);
        super.onDestroyView();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /** Called each time the fragment resumes; first is true the first time for its view. */
    protected void onFragmentResume(boolean first) {
    }

    /** Called by the host activity each time it resumes while this fragment is showing. */
    protected void onActivityResume() {
    }

    public boolean isFragmentResume() {
        return mFragmentResume;
    }

    @Nullable
    public A getAttachActivity() {
        return mActivity;
    }

    public <V extends View> V findViewById(@IdRes int id) {
        View view = getView();
        // Null before onCreateView and after the view is destroyed.
        return view == null ? null : view.findViewById(id);
    }

    /* Arguments */

    @Nullable
    public String getString(String key) {
        Bundle bundle = getArguments();
        return bundle == null ? null : bundle.getString(key);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Bundle bundle = getArguments();
        // No arguments and a missing key both give defaultValue.
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        Bundle bundle = getArguments();
        // False when there are no arguments or the key is missing.
        return bundle != null && bundle.getBoolean(key);
    }

    @Nullable
    public <P extends Parcelable> P getParcelable(String key) {
        Bundle bundle = getArguments();
        return bundle == null ? null : bundle.getParcelable(key);
    }

    @Nullable
    public <P extends Parcelable> ArrayList<P> getParcelableMutableLis(String key) {
        Bundle bundle = getArguments();
        return bundle == null ? null : bundle.getParcelableArrayList(key);
    }

    /* Main thread, clicks, keyboard, navigation */

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // postAtTime carries the token that onDestroyView removes by. A negative delay counts as
        // 0, so -500 runs at the current uptime. Returns whether the Handler queued the runnable.
        return HANDLER.postAtTime(runnable, mHandlerToken,
                android.os.SystemClock.uptimeMillis() + Math.max(delayMillis, 0));
    }

    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Ids not found in this fragment's view are skipped, so call this after the view
            // exists, e.g. in initView.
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

    public void hideKeyboard(@Nullable View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    public void finish() {
        Activity activity = getActivity();
        // Skips an activity that is already finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Hands the intent back to the activity that started the host, and closes the host. */
    public void setResultFinish(Intent intent) {
        Activity activity = getActivity();
        if (activity != null) {
            // The result is always RESULT_OK; with no host this does nothing.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /* The host's loading dialog */

    public void showDialog() {
        // Without a host these do nothing. The host counts show and hide calls, so each showDialog
        // needs one hideDialog.
        if (mActivity != null) {
            mActivity.showDialog();
        }
    }

    public void showDialog(@Nullable CharSequence message) {
        if (mActivity != null) {
            mActivity.showDialog(message);
        }
    }

    public void hideDialog() {
        if (mActivity != null) {
            mActivity.hideDialog();
        }
    }

    /* OnHttpListener */

    @Override
    public void onHttpStart(IRequestApi api) {
        // Paired with hideDialog in onHttpEnd, so overlapping requests from this fragment and its
        // host share one dialog until the last one ends.
        showDialog();
    }

    @Override
    public void onHttpSuccess(Object result) {
    }

    @Override
    public void onHttpFail(Throwable throwable) {
        if (throwable instanceof ApiErrorException) {
            return;
        }
        toast(throwable.getMessage());
    }

    @Override
    public void onHttpEnd(IRequestApi api) {
        hideDialog();
    }
}
