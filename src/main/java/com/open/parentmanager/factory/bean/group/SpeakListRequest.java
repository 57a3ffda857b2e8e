/*
 * Holds the crowd id as a nullable Long, so it can be left absent, and the user id as a primitive
 * long that defaults to 0.
 */
package com.open.parentmanager.factory.bean.group;

public class SpeakListRequest
{
    Long crowdId;
    long userId;

    public Long getCrowdId()
    {
        return crowdId;
    }

    public void setCrowdId( Long crowdId )
    {
        this.crowdId = crowdId;
    }

    public long getUserId()
    {
        return userId;
    }

    public void setUserId( long userId )
    {
        this.userId = userId;
    }

}
