/*
 * Holds a long clazz id and a long order-list value. Both are zero until set, and the accessors do
 * no checking.
 */
package com.open.parentmanager.factory.bean.clazz;

public class CLazzHostRequest
{
    long clazzId;
    long orderList;

    public long getClazzId()
    {
        return clazzId;
    }

    public void setClazzId( long clazzId )
    {
        this.clazzId = clazzId;
    }

    public long getOrderList()
    {
        return orderList;
    }

    public void setOrderList( long orderList )
    {
        this.orderList = orderList;
    }

}
