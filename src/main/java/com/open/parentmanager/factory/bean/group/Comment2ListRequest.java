/*
 * Holds one long parent comment id. The field is public, so callers can set it with or without the
 * setter.
 */
package com.open.parentmanager.factory.bean.group;

public class Comment2ListRequest
{
    public long parentCommentId;

    public long getParentCommentId()
    {
        return parentCommentId;
    }

    public void setParentCommentId( long parentCommentId )
    {
        this.parentCommentId = parentCommentId;
    }

}
