package com.open.tpcommon.factory.bean;

import com.open.tpcommon.utils.ClazzUtils;
import java.io.Serializable;
import java.util.List;

/**
 * One member of a class; memberType 1 is a teacher, 2 a parent. Members are equal when their userId is, and a
 * member's tick is kept in the shared selection of ClazzUtils.
 */
public class ClazzMemberBean implements Serializable {
    private long userId;
    private int memberType;
    private String memberName;
    private String userRemarkName;
    private String userNickName;
    private String avatar;
    private int userLevel;
    private boolean select;

    public long getUserId() {
        return userId;
    }

    public int getMemberType() {
        return memberType;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getUserRemarkName() {
        return userRemarkName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
        // An equal member already selected is replaced in place (no structural change), so this may
        // run while the selection is being iterated.
        List<ClazzMemberBean> selected = ClazzUtils.getInstance().getSelectMember();
        int index = selected.indexOf(this);
        if (!select) {
            if (index >= 0) {
                selected.remove(index);
            }
        } else if (index >= 0) {
            selected.set(index, this);
        } else {
            selected.add(this);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClazzMemberBean && ((ClazzMemberBean) o).userId == userId;
    }

    @Override
    public int hashCode() {
        return (int) (userId ^ (userId >>> 32));
    }
}
