/*
 * Holds a long crowd id and a long order-list value. The fields are public, so callers may set
 * them directly or through the setters.
 */
package com.open.parentmanager.factory.bean.group;

public class SpeakNewCountRequest
{
    public long crowdId;
    public long orderList;

    public long getCrowdId()
    {
        return crowdId;
    }

    public void setCrowdId( long crowdId )
    {
        this.crowdId = crowdId;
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
