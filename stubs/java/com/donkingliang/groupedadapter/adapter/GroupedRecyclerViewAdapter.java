// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter): a RecyclerView adapter
// over groups, each shown as an optional header, its children and an optional footer.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnFooterClickListener {
        void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnFooterClickListener mOnFooterClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract boolean isHeaderVisible(int groupPosition);

    public abstract boolean isFooterVisible(int groupPosition);

    public abstract int getHeaderLayoutId(int viewType);

    public abstract int getFooterLayoutId(int viewType);

    public abstract int getChildLayoutId(int viewType);

    public abstract void onBindHeaderView(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterView(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildView(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        mOnFooterClickListener = listener;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** Number of adapter items the group takes (header, children, footer). */
    public int countGroupItem(int groupPosition) {
        int count = getChildCount(groupPosition);
        if (isHeaderVisible(groupPosition)) {
            count++;
        }
        if (isFooterVisible(groupPosition)) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // The counts are recomputed from the group methods on every call, while the real adapter
        // caches each group's structure.
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    /** The group an adapter position falls in, or -1. */
    public int getGroupPositionForPosition(int position) {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
            if (position < count) {
                return i;
            }
        }
        return -1;
    }

    /** The adapter position of the group's first item. */
    public int getPositionForGroup(int groupPosition) {
        int count = 0;
        for (int i = 0; i < groupPosition && i < getGroupCount(); i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    /** The child index of an adapter position inside its group, or -1 for a header or footer. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        int index = position - getPositionForGroup(groupPosition);
        if (isHeaderVisible(groupPosition)) {
            index--;
        }
        return index >= 0 && index < getChildCount(groupPosition) ? index : -1;
    }

    /** TYPE_HEADER, TYPE_FOOTER or TYPE_CHILD. */
    public int judgeType(int position) {
        int groupPosition = getGroupPositionForPosition(position);
        if (groupPosition < 0) {
            return TYPE_CHILD;
        }
        int index = position - getPositionForGroup(groupPosition);
        if (isHeaderVisible(groupPosition) && index == 0) {
            return TYPE_HEADER;
        }
        if (isFooterVisible(groupPosition) && index == countGroupItem(groupPosition) - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item type always maps to one fixed view type here, whereas the real adapter lets
        // subclasses supply their own header, footer and child view types.
        return judgeType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == TYPE_HEADER) {
            layoutId = getHeaderLayoutId(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layoutId = getFooterLayoutId(viewType);
        } else {
            layoutId = getChildLayoutId(viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int groupPosition = getGroupPositionForPosition(position);
        int type = judgeType(position);
        if (type == TYPE_HEADER) {
            holder.itemView.setOnClickListener(v -> {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onHeaderClick(this, holder, groupPosition);
                }
            });
            onBindHeaderView(holder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            holder.itemView.setOnClickListener(v -> {
                if (mOnFooterClickListener != null) {
                    mOnFooterClickListener.onFooterClick(this, holder, groupPosition);
                }
            });
            onBindFooterView(holder, groupPosition);
        } else {
            // Children get no click listener in this stub, whereas the real adapter also offers a
            // child click listener.
            onBindChildView(holder, groupPosition, getChildPositionForPosition(groupPosition, position));
        }
    }
}
