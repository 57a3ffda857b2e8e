/*
 * Maps RecyclerView positions onto three zones: at most one header position, then one position per
 * entry of mData, then one footer position when a load-more view exists. getItemViewType picks the
 * zone and onCreateViewHolder makes a holder for it. onBindViewHolder hands item rows to convert
 * and, at the last item, notifies the load-more container. Every listener receives the position
 * minus the header count, so it matches getItem and getData. Subclasses choose layouts through
 * getDefItemViewType and getLayoutId.
 */
package com.open.tplibrary.common.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, each shown with one layout and bound in
 * {@link #convert}. Header views come above the items; the load-more footer of a
 * {@link LoadMoreContainer} below them. Item positions given to listeners and to
 * {@link #getItem(int)} count items only.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Item view types from getDefItemViewType must differ from these two, or the item would be
     * taken for the header or the footer.
     */
    private static final int TYPE_HEADER = 0x10000111;
    private static final int TYPE_FOOTER = 0x10000222;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout headerLayout;
    private LoadMoreContainer loadMoreContainer;
    private boolean openAnimation;
    /**
     * The highest adapter position that has faded in; -1 lets position 0 animate.
     */
    private int lastAnimatedPosition = -1;
    private OnRecyclerViewItemClickListener onItemClickListener;
    private OnRecyclerViewItemLongClickListener onItemLongClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /** Reports a click on a view inside a row to the item click listener, with the row's index. */
    public class OnItemChildClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            View row = v;
            // Walks up from the clicked view to the row, which is the ancestor whose parent is the
            // RecyclerView.
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            // A view that is not inside a RecyclerView reports nothing.
            if (!(row.getParent() instanceof RecyclerView)) return;
            // Example: with one header, row layout position 3 gives item index 2, while the header
            // row gives -1 and is dropped by the check below.
            int index = ((RecyclerView) row.getParent()).getChildLayoutPosition(row) - getHeaderLayoutCount();
            if (onItemClickListener != null && index >= 0 && index < mData.size()) {
                onItemClickListener.onItemClick(v, index);
            }
        }
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds item to the row of helper. */
    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** Shows data in place of the items. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // Resetting the animated position lets the new rows fade in from the top again.
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /** Adds a view above the items, below the headers added before. */
    public void addHeaderView(View header) {
        if (headerLayout == null) {
            // All headers share this one vertical layout, which takes a single adapter position,
            // so a second header does not shift the item positions.
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null ? 0 : 1;
    }

    /** Pages the list through container: it is asked for more when the last item shows. */
    public void setLoadMoreContainer(LoadMoreContainer container) {
        this.loadMoreContainer = container;
        notifyDataSetChanged();
    }

    /** Rows fade in the first time they are shown. */
    public void openLoadAnimation() {
        this.openAnimation = true;
    }

    private boolean hasFooter() {
        return loadMoreContainer != null && loadMoreContainer.getLoadMoreView() != null;
    }

    @Override
    public int getItemCount() {
        // Example: headers, 10 items and a footer view make 1 + 10 + 1 = 12 positions.
        return getHeaderLayoutCount() + mData.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return TYPE_HEADER;
        }
        int index = position - getHeaderLayoutCount();
        // With one header and 10 items, position 0 is the header, positions 1 to 10 are items 0 to
        // 9, and position 11 is the footer.
        if (index >= mData.size()) {
            return TYPE_FOOTER;
        }
        return getDefItemViewType(index);
    }

    /** The view type of the item at index (items only); one type unless overridden. */
    protected int getDefItemViewType(int index) {
        return 0;
    }

    /** The layout of the items of viewType. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and inflater are taken from the parent, so convert can use mContext.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEADER) {
            // Every new holder reuses the same header and footer views, and a view can have only
            // one parent, so each is removed from its old parent first.
            detach(headerLayout);
            return new BaseViewHolder(headerLayout);
        }
        if (viewType == TYPE_FOOTER) {
            View footer = loadMoreContainer.getLoadMoreView();
            detach(footer);
            // RecyclerView requires its own layout params on item views; the footer spans the full
            // width.
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(footer);
        }
        final BaseViewHolder holder = new BaseViewHolder(mLayoutInflater.inflate(getLayoutId(viewType), parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows move after binding; the range
                // check skips clicks on rows no longer backed by an item.
                int index = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (onItemClickListener != null && index >= 0 && index < mData.size()) {
                    onItemClickListener.onItemClick(v, index);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int index = holder.getLayoutPosition() - getHeaderLayoutCount();
                // Returns false when no listener handles it, so the long press is not consumed.
                return onItemLongClickListener != null && index >= 0 && index < mData.size()
                        && onItemLongClickListener.onItemLongClick(v, index);
            }
        });
        return holder;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = holder.getItemViewType();
        // Header and footer views keep whatever content their owners put in them; convert never
        // sees them.
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            return;
        }
        int index = position - getHeaderLayoutCount();
        convert(holder, mData.get(index));
        // Only positions beyond the last animated one fade in, so rows scrolled back into view do
        // not fade again; each fade lasts 300ms.
        if (openAnimation && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            holder.itemView.startAnimation(fadeIn);
        }
        // An empty list has no last item, so this path never asks it for more.
        if (loadMoreContainer != null && index == mData.size() - 1) {
            // Asked after this layout pass, so a handler may change the list.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the post runs, because the container may have been
                    // cleared in the meantime.
                    if (loadMoreContainer != null) {
                        loadMoreContainer.onReachEnd();
                    }
                }
            });
        }
    }
}
