/*
 * Gives every screen the same base behaviour. initLayout looks up the first TitleBar in the
 * content view and makes this activity its listener. When the status bar is enabled, it also
 * starts the lazily built ImmersionBar and places the title bar under it. Requests that pass this
 * activity as listener go through onHttpStart to showDialog and onHttpEnd to hideDialog, and the
 * counter between them keeps one shared LoadingDialog up until the last overlapping request ends.
 */
package com.melnenix.liveai.app;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.melnenix.base.BaseActivity;
import com.melnenix.base.BaseDialog;
import com.melnenix.liveai.ui.dialog.LoadingDialog;

import action.ToastAction;
import exception.ApiErrorException;

/**
 * Base of the app's screens: the title bar found in the layout (its left button goes back), the
 * immersive status bar, toasts, a loading dialog that nested requests share, and the default
 * handling of the requests that the screen sends with itself as listener.
 */
public abstract class AppActivity extends BaseActivity
        implements ToastAction, OnTitleBarListener, OnHttpListener<Object> {

    @Nullable
    private TitleBar mTitleBar;
    @Nullable
    private ImmersionBar mStatusBarConfig;
    @Nullable
    private BaseDialog mDialog;
    /** How many showDialog calls still wait for their hideDialog. */
    private int mDialogCount;

    @Override
    protected void initLayout() {
        super.initLayout();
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
    }

    /** The first TitleBar of the layout, or null. */
    @Nullable
    public TitleBar getTitleBar() {
        // Only a found bar is cached; while none is found, each call walks the tree again.
        if (mTitleBar == null) {
            mTitleBar = findTitleBar(getContentView());
        }
        return mTitleBar;
    }

    /** The first TitleBar in the view tree of group (group itself included), or null. */
    @Nullable
    static TitleBar findTitleBar(@Nullable ViewGroup group) {
        if (group == null) {
            return null;
        }
        if (group instanceof TitleBar) {
            return (TitleBar) group;
        }
        // The search is depth-first in child order, so a bar nested in an earlier child wins over
        // a later sibling; children that are not ViewGroups are skipped.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            TitleBar titleBar = view instanceof ViewGroup ? findTitleBar((ViewGroup) view) : null;
            if (titleBar != null) {
                return titleBar;
            }
        }
        return null;
    }

    public void setRightIcon(android.graphics.drawable.Drawable drawable) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setRightIcon(drawable);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public boolean isStatusBarEnabled() {
        return true;
    }

    /** The app's pages are dark, so the status bar font is light unless a page says otherwise. */
    public boolean isStatusBarDarkFont() {
        return false;
    }

    public ImmersionBar getStatusBarConfig() {
        // Built once, so isStatusBarDarkFont() and the navigation bar colour are read at first
        // use; overriding them later changes nothing for this instance.
        if (mStatusBarConfig == null) {
            mStatusBarConfig = createStatusBarConfig();
        }
        return mStatusBarConfig;
    }

    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(com.melnenix.liveai.R.color.common_window_background_color);
    }

    public void setKeyboardEnableMode(int adjustMode, int stateMode) {
        // The adjust and state modes sit in separate bits of the soft input mode, so OR-ing them
        // sets both, e.g. SOFT_INPUT_ADJUST_RESIZE | SOFT_INPUT_STATE_HIDDEN.
        getWindow().setSoftInputMode(adjustMode | stateMode);
    }

    /** When true, a touch outside the focused text field hides the keyboard and clears its focus. */
    public boolean isDispatchTouchEventEnabled() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isDispatchTouchEventEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText) {
                // Bounds are compared in screen coordinates (getLocationOnScreen against
                // getRawX/getRawY). A field at (100, 400) sized 300×80 spans y 400 to 480, so a
                // touch at y 600 hides the keyboard, while a touch at y 450 inside it does
                // nothing.
                int[] location = new int[2];
                focus.getLocationOnScreen(location);
                float x = event.getRawX();
                float y = event.getRawY();
                if (x < location[0] || x > location[0] + focus.getWidth()
                        || y < location[1] || y > location[1] + focus.getHeight()) {
                    hideKeyboard(focus);
                    focus.clearFocus();
                }
            }
        }
        // The event is always passed on, so the touched view still gets its click.
        return super.dispatchTouchEvent(event);
    }

    /* OnTitleBarListener */

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    /* Loading dialog */

    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    public void showDialog() {
        showDialog(null);
    }

    public void showDialog(@Nullable CharSequence message) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Counted before the create and show steps, so each call needs one hideDialog; a call
        // while finishing returns before counting.
        mDialogCount++;
        if (mDialog == null) {
            // The message is used only when the dialog is first built; later calls reuse the
            // dialog with its first text.
            mDialog = new LoadingDialog.Builder(this).setText(message).setCancelable(false).create();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideDialog() {
        // The count never goes below zero. Show, show, hide keeps the dialog up, and the next hide
        // brings the count to 0 and dismisses it.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        if (mDialogCount == 0 && mDialog != null && mDialog.isShowing() && !isFinishing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy(), since a dialog still showing when its activity is
        // destroyed leaks its window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }

    /* OnHttpListener */

    @Override
    public void onHttpStart(IRequestApi api) {
        showDialog();
    }

    @Override
    public void onHttpSuccess(Object result) {
    }

    /** A failure shows its message, but an error the server answered, which the page handles. */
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
