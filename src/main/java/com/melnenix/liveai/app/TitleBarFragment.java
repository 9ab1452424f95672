/*
 * Finds its title bar and, when isStatusBarEnabled() is overridden to true, builds an ImmersionBar
 * bound to this fragment whose font follows the host unless overridden. Both happen in
 * onViewCreated before AppFragment's, so they are ready when initView and initData run. onResume
 * starts the status bar again, and the back button goes through the host's onBackPressed.
 */
package com.melnenix.liveai.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * A fragment with its own title bar, and, where it asks for it, its own immersive status bar, set
 * again each time it resumes (pages of one activity can each want other status bar fonts).
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A>
        implements OnTitleBarListener {

    @Nullable
    private TitleBar mTitleBar;
    @Nullable
    private ImmersionBar mStatusBarConfig;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Cleared for each new view, because a view rebuilt from the back stack has its own
        // TitleBar and the old cached one belongs to the destroyed view.
        mTitleBar = null;
        mStatusBarConfig = null;
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (titleBar != null) {
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
    }

    /** Whether this fragment sets the status bar itself. */
    public boolean isStatusBarEnabled() {
        return false;
    }

    public boolean isStatusBarDarkFont() {
        A activity = getAttachActivity();
        // False while detached.
        return activity != null && activity.isStatusBarDarkFont();
    }

    public ImmersionBar getStatusBarConfig() {
        if (mStatusBarConfig == null) {
            mStatusBarConfig = ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont());
        }
        return mStatusBarConfig;
    }

    @Nullable
    public TitleBar getTitleBar() {
        // Searched only once a view exists and cached only when found; before onCreateView it
        // returns null.
        if (mTitleBar == null && getView() instanceof ViewGroup) {
            mTitleBar = AppActivity.findTitleBar((ViewGroup) getView());
        }
        return mTitleBar;
    }

    public void setKeyboardEnableMode(int adjustMode, int stateMode) {
        A activity = getAttachActivity();
        // Does nothing while detached; the mode applies to the host's window, which its other
        // fragments share.
        if (activity != null) {
            activity.setKeyboardEnableMode(adjustMode, stateMode);
        }
    }

    @Override
    public void onLeftClick(View view) {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
