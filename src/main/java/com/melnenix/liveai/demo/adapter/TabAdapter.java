/*
 * Renders a strip of string tabs and keeps the selected index in mSelectedPosition. Taps go
 * through onItemClick, which asks the OnTabSelectedListener before moving the selection. Code that
 * follows another view calls setSelectedPosition, or its aliases setCurrentItem and selectTab,
 * directly. On every bind the holder reads the selection, the fixed flag and the colors to style
 * its title and line.
 */
package com.melnenix.liveai.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnenix.base.BaseAdapter;
import com.melnenix.liveai.R;
import com.melnenix.liveai.app.BaseListAdapter;

/**
 * A row of text tabs in a horizontal RecyclerView. Type 3 draws a tab with an underline
 * (tab_item_design), type 4 a compact tab with a short sliding line (tab_item_sliding). A fixed
 * adapter shares the row's width equally between its tabs; otherwise tabs take their own width
 * and the row scrolls.
 */
public final class TabAdapter extends BaseListAdapter<String> implements BaseAdapter.OnItemClickListener {

    public static final int TAB_MODE_DESIGN = 3;
    public static final int TAB_MODE_SLIDING = 4;

    private final int mTabMode;
    private final boolean mFixed;
    @ColorRes
    private final int mSelectedColor;
    private int mSelectedPosition = 0;
    @Nullable
    private OnTabSelectedListener mListener;

    public TabAdapter(Context context, int mode, boolean fixed) {
        // Selected tabs default to white text; unselected tabs always use white60.
        this(context, mode, fixed, R.color.white);
    }

    public TabAdapter(Context context, int mode, boolean fixed, @ColorRes int selectedColor) {
        super(context);
        mTabMode = mode;
        mFixed = fixed;
        mSelectedColor = selectedColor;
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any mode other than TAB_MODE_SLIDING gets the design layout, not only TAB_MODE_DESIGN.
        return mTabMode == TAB_MODE_SLIDING ? new TabViewHolder(R.layout.tab_item_sliding,
                R.id.tv_tab_sliding_title, R.id.v_tab_sliding_line)
                : new TabViewHolder(R.layout.tab_item_design, R.id.tv_tab_design_title, R.id.v_tab_design_line);
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /** Marks a tab as selected without telling the listener (the pager already moved). */
    public void setSelectedPosition(int position) {
        // Setting the current position again rebinds nothing.
        if (mSelectedPosition == position) {
            return;
        }
        int old = mSelectedPosition;
        mSelectedPosition = position;
        // Only the old and the new tab are rebound, the two whose color and line change.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    public void setCurrentItem(int position) {
        setSelectedPosition(position);
    }

    public void selectTab(int position) {
        setSelectedPosition(position);
    }

    public void setOnTabSelectedListener(@Nullable OnTabSelectedListener listener) {
        mListener = listener;
    }

    /** A tap selects the tab unless the listener refuses it by returning false. */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Repeat taps on the selected tab are ignored and never reach the listener.
        if (mSelectedPosition == position) {
            return;
        }
        // Without a listener, every tap moves the selection.
        if (mListener == null || mListener.onTabSelected(recyclerView, position)) {
            setSelectedPosition(position);
        }
    }

    private final class TabViewHolder extends BaseViewHolder {

        private final TextView mTitleView;
        private final View mLineView;

        /**
         * Takes the layout and view ids so that one holder class serves both tab styles.
         */
        TabViewHolder(int layoutId, int titleId, int lineId) {
            super(layoutId);
            mTitleView = findViewById(titleId);
            mLineView = findViewById(lineId);
        }

        @Override
        public void onBindView(int position) {
            // Fixed tabs split the parent list's width by integer division: 1080 px over 3 tabs
            // gives 360 each, while 1000 px gives 333 each and leaves one pixel unused. Before the
            // list is laid out its width is 0, and the tab keeps its own layout width.
            if (mFixed && getItemCount() > 0) {
                RecyclerView list = (RecyclerView) getItemView().getParent();
                int width = list != null ? list.getWidth() : 0;
                if (width > 0) {
                    ViewGroup.LayoutParams params = getItemView().getLayoutParams();
                    params.width = width / getItemCount();
                    getItemView().setLayoutParams(params);
                }
            }
            boolean selected = mSelectedPosition == position;
            mTitleView.setText(getItem(position));
            mTitleView.setSelected(selected);
            mTitleView.setTextColor(ContextCompat.getColor(getContext(),
                    selected ? mSelectedColor : R.color.white60));
            // INVISIBLE, unlike GONE, keeps the line's space, so a tab's height doesn't change
            // with selection.
            mLineView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public interface OnTabSelectedListener {
        /** Returns whether the tab may become the selected one. */
        boolean onTabSelected(@Nullable RecyclerView recyclerView, int position);
    }
}
