package com.open.parentmanager.business.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.open.parentmanager.R;
import com.open.tplibrary.common.view.cardview.CardAdapter;
import com.open.tplibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose pages each hold a CardView. mViews keeps one slot per data item so
 * CardAdapter callers can reach the card on a page. The slot is null while that page is not
 * instantiated.
 */
public abstract class CardviewAdapter<T> extends PagerAdapter implements CardAdapter {
    private String TAG = getClass().getSimpleName();
    protected List<T> mData;
    protected List<CardView> mViews = new ArrayList<>();
    protected int mLayoutResId;

    private float mBaseElevation;

    public CardviewAdapter(int layoutId, List<T> data) {
        setData(data);
        if (layoutId != 0) {
            this.mLayoutResId = layoutId;
        }
        // Slots are pre-filled with null so instantiateItem can use set(position) rather than add.
        addViews(mData.size());
    }

    private void setData(List<T> data) {
        LogUtil.i(TAG, "data size = " + (data == null ? 0 : data.size()));
        if (data != null) {
            mData = data;
        } else {
            mData = new ArrayList<>();
        }
    }

    public void addViews(int dataSize) {
        // A size of zero keeps the existing slots.
        if (dataSize != 0)
            mViews.clear();
        for (int i = 0; i < dataSize; i++) {
            mViews.add(null);
        }
    }

    public void setNewData(List<T> newData) {
        mData = newData;
        addViews(mData.size());
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        mData.addAll(data);
        // One empty slot per added item, so instantiateItem can fill it.
        for (int i = mViews.size(); i < mData.size(); i++) {
            mViews.add(null);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        if (mViews == null || mViews.size() <= 0)
            return null;
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(mLayoutResId, container,
                false);
        container.addView(view);
        // The layout must contain a CardView with id wrong_cardView, or the elevation call below
        // fails.
        CardView cardView = (CardView) view.findViewById(R.id.wrong_cardView);
        // The base elevation is read from the first inflated card and reused for every later page.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        // Max elevation is eight times the base, so a base of 2 gives 16. This leaves the card
        // room to be raised to that value.
        cardView.setMaxCardElevation(mBaseElevation * 8.0F);
        mViews.set(position, cardView);
        LogUtil.i("CardViewAdatper", "instantiateItem position = " + position);
        convert(view, mData.get(position));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null for a page that is no longer attached.
        if (mViews != null && mViews.size() > position) {
            mViews.set(position, null);
        }

    }

    protected abstract void convert(View view, T item);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    /**
     * Gets the position of the item in the data set. It is the same one is passed to
     * {@link #instantiateItem(ViewGroup, int)}.
     * <p>
     * This method is meant to indicate that the position of a specific item
     * has changed or will change in response to a call to
     * {@link #notifyDataSetChanged()}.</p>
     * <p>
     * If the view should be destroyed and recreated then return
     * {@link #POSITION_NONE}.
     * That's the default implementation to ensure the old behavior,
     * but that may cause a lot of destroy/create of Views.
     * If the item always stays at its position, return {@link #POSITION_UNCHANGED}.
     * </p>
     *
     * @return {@link #POSITION_UNCHANGED} if the object's
     * position has not changed, {@link #POSITION_NONE} if the item is no longer present,
     * or the new position of this object if its position has
     * changed since the adapter was populated. The
     * default strategy assumes that
     * clients of the PagerAdapter will be able to detect item position changes.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so the slots
        // are refilled from the current data.
        return POSITION_NONE;
    }
}
