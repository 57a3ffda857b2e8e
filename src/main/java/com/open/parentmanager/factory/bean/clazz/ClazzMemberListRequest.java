/*
 * Wraps a single clazz id held as an int, unlike the long used in ClazzIdRequest.
 */
package com.open.parentmanager.factory.bean.clazz;

public class ClazzMemberListRequest
{

    int clazzId;

    public int getClazzId()
    {
        return clazzId;
    }

    public void setClazzId( int clazzId )
    {
        this.clazzId = clazzId;
    }

}
