/*
 * Wraps a single long clazz id, zero until set, with a plain getter and setter.
 */
package com.open.parentmanager.factory.bean.clazz;

public class ClazzIdRequest
{

    long clazzId;

    public long getClazzId()
    {
        return clazzId;
    }

    public void setClazzId( long clazzId )
    {
        this.clazzId = clazzId;
    }

}
