/*
 * Holds a long clazz id and a clazz remark name string. The setters assign directly, so an unset
 * request carries 0 and null.
 */
package com.open.parentmanager.factory.bean.clazz;

public class UpdateRemarkRequset
{
    long clazzId;
    String clazzRemarkName;

    public String getClazzRemarkName()
    {
        return clazzRemarkName;
    }

    public void setClazzRemarkName( String clazzRemarkName )
    {
        this.clazzRemarkName = clazzRemarkName;
    }

    public long getClazzId()
    {
        return clazzId;
    }

    public void setClazzId( long clazzId )
    {
        this.clazzId = clazzId;
    }

}
