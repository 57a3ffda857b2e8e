package com.open.tpcommon.utils;

import com.open.parentmanager.R;
import com.open.tpcommon.factory.bean.ClazzMemberBean;

import java.util.ArrayList;

/**
 * Class helpers: the header background and head picture chosen from a class's numeric code, and the
 * members ticked on the member screen (kept here so that a reload keeps them).
 */
public class ClazzUtils {
    private static final int[] TOP_BGS = {R.drawable.tpc_clazz_top_bg_0, R.drawable.tpc_clazz_top_bg_1,
            R.drawable.tpc_clazz_top_bg_2};
    private static final int[] HEADS = {R.drawable.tpc_clazz_head_0, R.drawable.tpc_clazz_head_1,
            R.drawable.tpc_clazz_head_2};

    private static ClazzUtils instance;
    private final ArrayList<ClazzMemberBean> selectMember = new ArrayList<>();

    public static synchronized ClazzUtils getInstance() {
        if (instance == null) {
            instance = new ClazzUtils();
        }
        return instance;
    }

    public int getClazzTopBg(int code) {
        return TOP_BGS[Math.abs(code % TOP_BGS.length)];
    }

    public int getClazzHeadBg(int code) {
        return HEADS[Math.abs(code % HEADS.length)];
    }

    public int getClazzHeadForDrawableBg(int code) {
        return getClazzHeadBg(code);
    }

    public ArrayList<ClazzMemberBean> getSelectMember() {
        return selectMember;
    }

    public void clearSelectMember() {
        selectMember.clear();
    }
}
