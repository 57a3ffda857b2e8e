package com.open.tplibrary.common.view.horizontalrefreshlayout;

/**
 * Pull-to-refresh at either end of a paged view: left/top and right/bottom.
 */
public interface RefreshCallBack {
    void onLeftRefreshing();

    void onRightRefreshing();
}
