package com.melnenix.liveai.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.melnenix.base.BaseDialog;
import com.melnenix.liveai.R;

import action.AnimAction;

/**
 * The frame of the app's question dialogs: a title, the dialog's own view, and cancel and confirm
 * buttons (R.id.tv_ui_cancel, R.id.tv_ui_confirm), whose clicks reach the subclass's onClick.
 */
public final class ActionDialogBase {

    private ActionDialogBase() {}

    @SuppressWarnings("unchecked")
    public static class ActionDialogBaseBuilder<B extends ActionDialogBaseBuilder<?>>
            extends BaseDialog.BaseDialogBuilder<B> {

        private boolean mAutoDismiss = true;
        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        public ActionDialogBaseBuilder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog);
            setAnimStyle(AnimAction.ANIM_SCALE);
            setGravity(Gravity.CENTER);
            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            setOnClickListener(mCancelView, mConfirmView);
        }

        public B setCustomView(@LayoutRes int id) {
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
        }

        public B setCustomView(View view) {
            mContainerLayout.addView(view);
            return (B) this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        /** An empty title hides the title line. */
        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        /** An empty text hides the cancel button, leaving confirm alone. */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setCancelText(CharSequence text) {
            return setCancel(text);
        }

        public B setNegativeButton(@StringRes int id) {
            return setCancel(id);
        }

        public B setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        /** An empty text keeps the button's default word. */
        public B setConfirm(CharSequence text) {
            if (!TextUtils.isEmpty(text)) {
                mConfirmView.setText(text);
            }
            return (B) this;
        }

        /** The confirm text; with single set, confirm is the only button. */
        public B setConfirm(CharSequence text, boolean single) {
            setConfirm(text);
            if (single) {
                mCancelView.setVisibility(View.GONE);
            }
            return (B) this;
        }

        public B setConfirmText(CharSequence text) {
            return setConfirm(text);
        }

        public B setSingleButtonText(CharSequence text, boolean single) {
            return setConfirm(text, single);
        }

        public B setPositiveButton(@StringRes int id) {
            return setConfirm(id);
        }

        /** Whether a click on either button dismisses the dialog (the default). */
        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }

        public void dismissDialog() {
            dismiss();
        }

        public TextView getCancelView() {
            return mCancelView;
        }

        public TextView getConfirmView() {
            return mConfirmView;
        }
    }
}
