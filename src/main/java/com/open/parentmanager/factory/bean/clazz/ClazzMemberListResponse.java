/*
 * Pairs one ClazzContentBean with a list of ClazzMemberBean entries. Both start null, and the
 * setters keep the given references as they are.
 */
package com.open.parentmanager.factory.bean.clazz;

import com.open.tpcommon.factory.bean.ClazzMemberBean;

import java.util.List;

public class ClazzMemberListResponse
{
    ClazzContentBean clazz;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through
     * getMembers.
     */
    List<ClazzMemberBean> members;

    public List<ClazzMemberBean> getMembers()
    {
        return members;
    }

    public void setMembers( List<ClazzMemberBean> members )
    {
        this.members = members;
    }

    public ClazzContentBean getClazz()
    {
        return clazz;
    }

    public void setClazz( ClazzContentBean clazz )
    {
        this.clazz = clazz;
    }

}
