/*
 * Holds the items behind a RecyclerView and sends the matching notify call on each change.
 * Replacing or clearing the list refreshes everything, while single-item and appended changes
 * notify only the range they touch. getItemCount reads getCount, which treats a null list as
 * empty. The page number and last-page flag are plain state that loading code reads and sets; the
 * adapter never changes them itself.
 */
package com.melnenix.liveai.app;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.melnenix.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, with the paging state (page number, last page) of the
 * lists that load page by page.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter<BaseListAdapter<T>.BaseViewHolder> {

    @Nullable
    private List<T> mData;
    /** The page loaded last; lists start at page 1. */
    private int mPageNumber = 1;
    private boolean mLastPage;

    public BaseListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setData(@Nullable List<T> data) {
        // The caller's list is kept, not copied, so later addData, addItem, removeItem and
        // clearData change that same list.
        mData = data;
        notifyDataSetChanged();
    }

    @Nullable
    public List<T> getData() {
        return mData;
    }

    public void addData(@Nullable List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (mData == null || mData.isEmpty()) {
            // Starting from an empty list, the items are copied into a new ArrayList, so later
            // appends go into a list the adapter created.
            setData(new ArrayList<>(data));
            return;
        }
        int start = mData.size();
        mData.addAll(data);
        // Only the appended range is announced: 20 items plus 10 new gives
        // notifyItemRangeInserted(20, 10).
        notifyItemRangeInserted(start, data.size());
    }

    public void clearData() {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        mData.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    public void setItem(int position, T item) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.set(position, item);
        notifyItemChanged(position);
    }

    public void addItem(T item) {
        addItem(mData == null ? 0 : mData.size(), item);
    }

    public void addItem(int position, T item) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // A position past the end appends instead: with 3 items, addItem(7, x) adds at 3 and
        // notifies position 3.
        if (position < mData.size()) {
            mData.add(position, item);
        } else {
            mData.add(item);
            position = mData.size() - 1;
        }
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItem(T item) {
        if (mData != null) {
            // indexOf gives -1 for an item not in the list, and removeItem(int) ignores that.
            removeItem(mData.indexOf(item));
        }
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public void setPageNumber(int number) {
        mPageNumber = number;
    }

    public boolean isLastPage() {
        return mLastPage;
    }

    public void setLastPage(boolean last) {
        mLastPage = last;
    }

    /** The view holder of a list item; callers write it as BaseListAdapter<X>.BaseViewHolder. */
    public abstract class BaseViewHolder extends BaseAdapter<BaseListAdapter<T>.BaseViewHolder>.BaseViewHolder {

        public BaseViewHolder(@LayoutRes int id) {
            super(id);
        }

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
