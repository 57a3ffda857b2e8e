package com.open.tplibrary.common.view.cardview;

import android.support.v7.widget.CardView;

/**
 * A pager adapter whose pages are cards: the card on a page (null while the page is not there)
 * and the cards' resting elevation.
 */
public interface CardAdapter {

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
