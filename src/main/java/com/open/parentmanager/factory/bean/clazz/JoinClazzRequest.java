/*
 * Carries an int clazz id and a user remark name string. The setters store values unchecked, and
 * the name stays null until set.
 */
package com.open.parentmanager.factory.bean.clazz;

public class JoinClazzRequest
{
    int clazzId;
    String userRemarkName;

    public int getClazzId()
    {
        return clazzId;
    }

    public void setClazzId( int clazzId )
    {
        this.clazzId = clazzId;
    }

    public String getUserRemarkName()
    {
        return userRemarkName;
    }

    public void setUserRemarkName( String userRemarkName )
    {
        this.userRemarkName = userRemarkName;
    }

}
