/*
 * Builds the panel of action buttons for the chat input's "more" area and controls which of them
 * are visible. The reset, reward and both report buttons pass their clicks on to listeners set
 * from outside. The identity and picture buttons set the blocked and pinned flags on
 * HomeChatState. Each visibility setter stores its flag first and touches views only once they
 * exist, so callers may use it before or after onCreateView. onCreateView applies the stored flags
 * again at its end.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.inputmore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qcloud.tuikit.timcommon.interfaces.ChatCommonManager;
import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.BaseInputFragment;

import androidx.annotation.NonNull;

import app.state.HomeChatState;

public class InputMoreCustomFragment extends BaseInputFragment {

    /**
     * Callbacks are read when a click happens, not when the view is built, so setting one after
     * onCreateView still works; a null callback makes that click do nothing.
     */
    private View.OnClickListener mResetEvent;
    private View.OnClickListener mRewardEvent;
    private View.OnClickListener mReportEvent;

    /**
     * Defaults before any setter runs: the reset button is hidden, the reward button is shown, and
     * the identity and picture buttons are hidden.
     */
    private boolean isShow = false;
    private boolean isRewardShow = true;
    private boolean isIdentityView = false;
    private LinearLayout resetView;
    private LinearLayout rewardView;
    private LinearLayout report;

    private LinearLayout identityView;
    private LinearLayout pictureView;

    private LinearLayout llTowView;
    private LinearLayout reportView;

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View params = inflater.inflate(R.layout.chat_inputmore_custom_fragment, container, false);
        resetView =  params.findViewById(R.id.chat_inputmore_custom_ll_btn_reset);
        rewardView =  params.findViewById(R.id.chat_inputmore_custom_ll_btn_reward);
        report =  params.findViewById(R.id.chat_inputmore_custom_ll_btn_tip_off);
        identityView =  params.findViewById(R.id.chat_inputmore_custom_ll_btn_identity);

        pictureView =  params.findViewById(R.id.chat_inputmore_custom_ll_btn_picture);
        llTowView =  params.findViewById(R.id.chat_inputmore_custom_ll_tow);
        reportView =  params.findViewById(R.id.chat_inputmore_custom_ll_btn_tip_off2);


        // The wrapper reads mResetEvent on each click instead of capturing it, so the listener can
        // be replaced at any time.
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mResetEvent != null) {
                    mResetEvent.onClick(view);
                }
            }
        });

        rewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRewardEvent != null) {
                    mRewardEvent.onClick(v);
                }
            }
        });

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReportEvent != null) {
                    mReportEvent.onClick(v);
                }
            }
        });

        // Both report buttons route to mReportEvent, so the report action does not change when
        // setIdentityView swaps which of the two is visible.
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReportEvent != null) {
                    mReportEvent.onClick(v);
                }
            }
        });

        // This button has no outside listener; it only raises the blocked flag on the shared
        // HomeChatState.
        identityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeChatState.Companion.getInstance().getBlocked().set(true);
            }
        });

        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeChatState.Companion.getInstance().getPinned().set(true);
            }
        });
        // Setters called before the views existed only stored their flags; these calls apply them
        // now that the fields are bound.
        setResetView(isShow);

        setRewardView(isRewardShow);

        setIdentityView(isIdentityView);

        return params;
    }

    /**
     * Shows or hides identity and picture together, then chooses the report layout from the
     * picture button's visibility. For example, true gives identity, picture, llTowView and
     * reportView VISIBLE with report GONE; false gives the reverse.
     */
    public void setIdentityView(boolean identityView2) {
        isIdentityView = identityView2;
        // Only identityView is null-checked; the other views are bound in the same onCreateView
        // pass, so they are assumed present with it.
        if (identityView != null) {
            if (isIdentityView) {
                identityView.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);
            } else {
                identityView.setVisibility(View.GONE);
                pictureView.setVisibility(View.GONE);
            }
            if(pictureView.getVisibility() == View.VISIBLE){
                report.setVisibility(View.GONE);
                llTowView.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.VISIBLE);
            }else{
                report.setVisibility(View.VISIBLE);
                llTowView.setVisibility(View.GONE);
                reportView.setVisibility(View.GONE);
            }
        }
    }


    public void setOnCustomViewReportClickListener(View.OnClickListener l) {
        this.mReportEvent = l;
    }

    public void setOnCustomViewResetClickListener(View.OnClickListener l) {
        this.mResetEvent = l;
    }
    public void setOnCustomViewRewardClickListener(View.OnClickListener l) {
        this.mRewardEvent = l;
    }

    /**
     * The flag is stored even while resetView is null, so onCreateView can apply it later.
     */
    public void setResetView(boolean isShow) {
        this.isShow = isShow;
        if(resetView != null) {
            resetView.setVisibility(isShow ? View.VISIBLE: View.GONE);
        }
    }
    /**
     * The stored flag is kept for onCreateView. rewardView is GONE in teen mode and otherwise as
     * isShow asks.
     */
    public void setRewardView(boolean isShow){
        this.isRewardShow=isShow;
        if(rewardView != null) {
            // This first pass follows isShow; the teen-mode check below can override it, so isShow
            // true with teen mode on still ends up GONE. The stored flag is the request, not the
            // result, so onCreateView reads teen mode again.
            if (isShow) {
                rewardView.setVisibility(View.VISIBLE);
            } else {
                rewardView.setVisibility(View.GONE);
            }
            // Teen mode decides the final visibility
            if(ChatCommonManager.isTeenMode){

                rewardView.setVisibility(View.GONE);
            } else if (isShow) {

                rewardView.setVisibility(View.VISIBLE);
            }
        }

    }
}
