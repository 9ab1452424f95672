// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter): gaps below headers and
// footers and between the cells of a group in a grid, each painted with its drawable when one is given.
package com.donkingliang.groupedadapter.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;

public class GroupedGridItemDecoration extends RecyclerView.ItemDecoration {

    private final GroupedRecyclerViewAdapter mAdapter;
    private final int mHeaderSize;
    private final Drawable mHeaderDrawable;
    private final int mFooterSize;
    private final Drawable mFooterDrawable;
    private final int mChildSize;
    private final Drawable mChildDrawable;

    public GroupedGridItemDecoration(GroupedRecyclerViewAdapter adapter, int headerSize, Drawable headerDrawable,
                                     int footerSize, Drawable footerDrawable, int childSize, Drawable childDrawable) {
        mAdapter = adapter;
        mHeaderSize = headerSize;
        mHeaderDrawable = headerDrawable;
        mFooterSize = footerSize;
        mFooterDrawable = footerDrawable;
        mChildSize = childSize;
        mChildDrawable = childDrawable;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int type = mAdapter.judgeType(position);
        if (type == GroupedRecyclerViewAdapter.TYPE_HEADER) {
            outRect.set(0, 0, 0, mHeaderSize);
        } else if (type == GroupedRecyclerViewAdapter.TYPE_FOOTER) {
            outRect.set(0, 0, 0, mFooterSize);
        } else {
            int span = parent.getLayoutManager() instanceof GridLayoutManager
                    ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
            int group = mAdapter.getGroupPositionForPosition(position);
            int index = mAdapter.getChildPositionForPosition(group, position);
            int column = index % span;
            outRect.left = column * mChildSize / span;
            outRect.right = mChildSize - (column + 1) * mChildSize / span;
            outRect.top = index >= span ? mChildSize : 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int type = mAdapter.judgeType(position);
            if (type == GroupedRecyclerViewAdapter.TYPE_HEADER && mHeaderDrawable != null) {
                mHeaderDrawable.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeaderSize);
                mHeaderDrawable.draw(canvas);
            } else if (type == GroupedRecyclerViewAdapter.TYPE_FOOTER && mFooterDrawable != null) {
                mFooterDrawable.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mFooterSize);
                mFooterDrawable.draw(canvas);
            } else if (type == GroupedRecyclerViewAdapter.TYPE_CHILD && mChildDrawable != null) {
                mChildDrawable.setBounds(child.getLeft(), child.getTop() - mChildSize, child.getRight(), child.getTop());
                mChildDrawable.draw(canvas);
            }
        }
    }
}
