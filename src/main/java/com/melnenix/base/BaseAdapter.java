/*
 * Builds a RecyclerView adapter around holders that bind themselves and dispatch clicks through
 * listeners kept on the adapter. Each bind calls bindListeners and then onBindView. Setting any
 * listener also rebinds the holders currently on screen through notifyListenersChanged. The
 * adapter tracks the RecyclerView it is attached to. It uses that list as the parent when a holder
 * inflates its layout and passes it to listeners. When the list has no layout manager at attach
 * time, the adapter supplies a default one.
 */
package com.melnenix.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter base: a holder binds itself through {@link BaseViewHolder#onBindView(int)},
 * and item, long and child clicks go to listeners set on the adapter.
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;

    /** The list this adapter is attached to, null while detached. */
    private RecyclerView mRecyclerView;

    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    /** Child view id to its click listener. */
    private SparseArray<OnChildClickListener> mChildClickListeners;

    public BaseAdapter(Context context) {
        mContext = context;
        // The check runs after the assignment only because the field is final, and a null context
        // still throws here, before any use.
        if (mContext == null) {
            throw new IllegalArgumentException("The context must not be null");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Listeners are attached again on every bind, so a recycled holder takes up whatever
        // listeners are set now. A listener cleared later stays on the views, and the null checks
        // in onClick and onLongClick cover that case.
        holder.bindListeners();
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The list is kept for inflating item layouts, for passing to listener callbacks, and for
        // rebinding visible holders.
        mRecyclerView = recyclerView;
        // A list without a layout manager gets the adapter's default one.
        if (recyclerView.getLayoutManager() == null) {
            // A subclass can return null here to leave the list without a manager.
            RecyclerView.LayoutManager layoutManager = generateDefaultLayoutManager(mContext);
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    /**
     * The layout manager set on a list that has none when this adapter is attached: a vertical
     * list unless a subclass says otherwise.
     */
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public String getString(@StringRes int id) {
        return mContext.getString(id);
    }

    @ColorInt
    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(mContext, id);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mItemClickListener = listener;
        notifyListenersChanged();
    }

    @Nullable
    public OnItemClickListener getOnItemClickListener() {
        return mItemClickListener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
        notifyListenersChanged();
    }

    /**
     * Clicks on the view with this id inside any item go to the listener, with the item's
     * position.
     */
    public void setOnChildClickListener(@IdRes int id, @Nullable OnChildClickListener listener) {
        if (mChildClickListeners == null) {
            mChildClickListeners = new SparseArray<>();
        }
        // A null listener keeps its id in the map. bindListeners and onClick both skip null
        // values, so that child simply stops dispatching.
        mChildClickListeners.put(id, listener);
        notifyListenersChanged();
    }

    /** Holders already on screen pick up a listener set after they were bound. */
    private void notifyListenersChanged() {
        if (mRecyclerView == null) {
            return;
        }
        // Only holders attached right now are reached. Cached or off-screen holders receive the
        // listeners when onBindViewHolder next binds them.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
            // A list can hold holders from other adapters, so only holders belonging to this
            // adapter are rebound.
            if (holder instanceof BaseAdapter.BaseViewHolder && ((BaseViewHolder) holder).getAdapter() == this) {
                ((BaseViewHolder) holder).bindListeners();
            }
        }
    }

    /**
     * A holder of this adapter. The layout-id constructor inflates into the adapter's list.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public BaseViewHolder(@LayoutRes int id) {
            // Inflating against the list gives the root layout parameters of the list's type
            // without adding the view, since RecyclerView adds it itself. If the list is null, the
            // root's layout_ attributes are dropped.
            this(LayoutInflater.from(getContext()).inflate(id, mRecyclerView, false));
        }

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /** Shows the item at this position. */
        public abstract void onBindView(int position);

        public final View getItemView() {
            return itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findViewById(@IdRes int id) {
            // The cast is erased, so a wrong view type fails at the caller's assignment rather
            // than here.
            return (V) itemView.findViewById(id);
        }

        BaseAdapter<?> getAdapter() {
            return BaseAdapter.this;
        }

        void bindListeners() {
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            if (mItemLongClickListener != null) {
                itemView.setOnLongClickListener(this);
            }
            if (mChildClickListeners != null) {
                for (int i = 0; i < mChildClickListeners.size(); i++) {
                    // Ids that are not in this item's layout are skipped. With a repeated id, only
                    // the first view found is wired.
                    View child = findViewById(mChildClickListeners.keyAt(i));
                    if (child != null && mChildClickListeners.valueAt(i) != null) {
                        child.setOnClickListener(this);
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            // The position is NO_POSITION while the item is being removed or an update is pending,
            // and such clicks are ignored.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The whole item is recognised by identity. Any other view is a child and is looked up
            // by its id.
            if (view == itemView) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, view, position);
                }
                return;
            }
            if (mChildClickListeners != null) {
                OnChildClickListener listener = mChildClickListeners.get(view.getId());
                if (listener != null) {
                    listener.onChildClick(mRecyclerView, view, position);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION || mItemLongClickListener == null) {
                return false;
            }
            // The listener's answer is returned as is, so true marks the long click as handled.
            return mItemLongClickListener.onItemLongClick(mRecyclerView, view, position);
        }
    }

    /** A click on a whole item. */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    /** A long click on a whole item; true when it was handled. */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position);
    }

    /** The second name that callers give the long-click listener. */
    public interface ItemLongClickListener extends OnItemLongClickListener {
    }

    /** A click on a child view of an item, registered by its id. */
    public interface OnChildClickListener {
        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
