/*
 * Backs the home screen's bottom bar with NavigationItem cells laid out in a single grid row.
 * mSelectedPosition is the only shared state. Taps go through onItemClick, which may ask the
 * NavigationListener for permission. setSelectedPosition then rebinds every cell, so each holder
 * can mark or unmark its icon and title.
 */
package com.melnenix.liveai.demo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnenix.base.BaseAdapter;
import com.melnenix.liveai.R;
import com.melnenix.liveai.app.BaseListAdapter;

/**
 * The home screen's bottom navigation: one cell per item (icon over title) sharing the row.
 * The selected cell's icon and title are in the selected state, so selector drawables switch.
 */
public final class NavigationAdapter extends BaseListAdapter<NavigationAdapter.NavigationItem>
        implements BaseAdapter.OnItemClickListener {

    private int mSelectedPosition = 0;
    @Nullable
    private NavigationListener mListener;

    public NavigationAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // One span per item puts every cell in one row at equal width; for example, 4 items give 4
        // spans of a quarter each. GridLayoutManager rejects a span count below 1, so an empty
        // list still gets one span.
        return new GridLayoutManager(context, Math.max(getCount(), 1), RecyclerView.VERTICAL, false);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        // The listener is not called here, and notifyDataSetChanged rebinds every cell, so the old
        // cell loses its selected state as well.
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnNavigationListener(@Nullable NavigationListener listener) {
        mListener = listener;
    }

    /** A tap selects the cell unless the listener returns false (e.g. a tab that opens a dialog). */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A tap on the cell that is already selected does nothing, and the listener isn't told.
        if (mSelectedPosition == position) {
            return;
        }
        // With no listener, every tap is accepted.
        if (mListener == null || mListener.onNavigationItemSelected(position)) {
            setSelectedPosition(position);
        }
    }

    private final class ItemViewHolder extends BaseViewHolder {

        private final ImageView mIconView;
        private final TextView mTitleView;

        ItemViewHolder() {
            super(R.layout.home_navigation_item);
            // The views are looked up once per holder and reused on every bind.
            mIconView = findViewById(R.id.iv_home_navigation_icon);
            mTitleView = findViewById(R.id.tv_home_navigation_title);
        }

        @Override
        public void onBindView(int position) {
            NavigationItem item = getItem(position);
            // A null drawable leaves the cell without an icon.
            mIconView.setImageDrawable(item.getDrawable());
            mTitleView.setText(item.getText());
            mIconView.setSelected(mSelectedPosition == position);
            mTitleView.setSelected(mSelectedPosition == position);
        }
    }

    public static class NavigationItem {

        private final String mText;
        @Nullable
        private final Drawable mDrawable;

        public NavigationItem(String text, @Nullable Drawable drawable) {
            mText = text;
            mDrawable = drawable;
        }

        public String getText() {
            return mText;
        }

        @Nullable
        public Drawable getDrawable() {
            return mDrawable;
        }
    }

    public interface NavigationListener {
        /** Returns whether the cell may become the selected one. */
        boolean onNavigationItemSelected(int position);
    }
}
