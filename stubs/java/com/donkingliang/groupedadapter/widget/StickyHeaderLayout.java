// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter): wraps the grouped
// RecyclerView and, while sticky, keeps the header of the group at the top pinned above the list,
// pushed up by the next group's header.
package com.donkingliang.groupedadapter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public class StickyHeaderLayout extends FrameLayout {

    private RecyclerView mRecyclerView;
    private final FrameLayout mStickyLayout;
    private BaseViewHolder mStickyHolder;
    private boolean mSticky = true;

    public StickyHeaderLayout(Context context) {
        this(context, null);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStickyLayout = new FrameLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                mRecyclerView = (RecyclerView) getChildAt(i);
                break;
            }
        }
        addView(mStickyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    updateStickyView();
                }
            });
        }
    }

    public void setSticky(boolean sticky) {
        mSticky = sticky;
        updateStickyView();
    }

    private void updateStickyView() {
        if (mRecyclerView == null || !(mRecyclerView.getAdapter() instanceof GroupedRecyclerViewAdapter)
                || !mSticky || mRecyclerView.getChildCount() == 0) {
            mStickyLayout.setVisibility(GONE);
            return;
        }
        GroupedRecyclerViewAdapter adapter = (GroupedRecyclerViewAdapter) mRecyclerView.getAdapter();
        int firstPosition = mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(0));
        int group = firstPosition == RecyclerView.NO_POSITION ? -1 : adapter.getGroupPositionForPosition(firstPosition);
        if (group < 0 || !adapter.isHeaderVisible(group)) {
            mStickyLayout.setVisibility(GONE);
            return;
        }
        if (mStickyHolder == null) {
            mStickyHolder = adapter.onCreateViewHolder(mStickyLayout, GroupedRecyclerViewAdapter.TYPE_HEADER);
            mStickyLayout.addView(mStickyHolder.itemView);
        }
        adapter.onBindViewHolder(mStickyHolder, adapter.getPositionForGroup(group));
        mStickyLayout.setVisibility(VISIBLE);

        // the next group's header pushes the pinned one up
        float offset = 0;
        int nextHeader = adapter.getPositionForGroup(group + 1);
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            if (mRecyclerView.getChildAdapterPosition(child) == nextHeader && group + 1 < adapter.getGroupCount()) {
                int height = mStickyLayout.getHeight();
                if (child.getTop() < height) {
                    offset = child.getTop() - height;
                }
                break;
            }
        }
        mStickyLayout.setTranslationY(offset);
    }
}
