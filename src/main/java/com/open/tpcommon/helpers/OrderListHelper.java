package com.open.tpcommon.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tplibrary.utils.PreferencesHelper;

/**
 * Remembers, under a key, the highest "orderList" of the items a list has shown, so that the server can
 * count what is newer. The value is kept in the preferences and is 0 until a list is seen.
 */
public class OrderListHelper {
    private static final String PREFIX = "order_list_";
    private final String key;

    public OrderListHelper(String key) {
        this.key = PREFIX + key;
    }

    public long getMaxOrderList() {
        String value = PreferencesHelper.getInstance().getString(key);
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Keeps the highest orderList of the page's items if it is above the stored one. */
    public void updateMaxOrderList(OpenListBean<?> list) {
        if (list == null || list.getPager() == null) {
            return;
        }
        long max = getMaxOrderList();
        long stored = max;
        Gson gson = new Gson();
        for (Object item : list.getPager()) {
            if (item == null) {
                continue;
            }
            JsonElement tree = gson.toJsonTree(item);
            JsonElement order = tree.isJsonObject() ? tree.getAsJsonObject().get("orderList") : null;
            if (order != null && order.isJsonPrimitive() && order.getAsJsonPrimitive().isNumber()) {
                max = Math.max(max, order.getAsLong());
            }
        }
        if (max > stored) {
            PreferencesHelper.getInstance().putString(key, String.valueOf(max));
        }
    }
}
