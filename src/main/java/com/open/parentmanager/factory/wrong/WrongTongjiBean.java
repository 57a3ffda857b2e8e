/*
 * Serializable record of one play statistic: user and wrong title ids, play time and video time as
 * strings, like and comment counts, and a class group id. Each field is read and written by a
 * plain accessor, and WrongTongjiListBean and WrongTongjiRequest carry lists of these records.
 */
package com.open.parentmanager.factory.wrong;

import java.io.Serializable;

public class WrongTongjiBean implements Serializable
{
    /**
     * Ids and counts are primitive longs, so an unset value reads as 0 rather than null, while the
     * three string fields stay null until they are set.
     */
    private long userId;
    private long wrongTitleId;
    private String playTime;
    private String wrongTitleVideoTime;
    private long likeCount;
    private long commentCount;

    private String clazzGroupId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getWrongTitleId() {
        return wrongTitleId;
    }

    public void setWrongTitleId(long wrongTitleId) {
        this.wrongTitleId = wrongTitleId;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getWrongTitleVideoTime() {
        return wrongTitleVideoTime;
    }

    public void setWrongTitleVideoTime(String wrongTitleVideoTime) {
        this.wrongTitleVideoTime = wrongTitleVideoTime;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public String getClazzGroupId() {
        return clazzGroupId;
    }

    public void setClazzGroupId(String clazzGroupId) {
        this.clazzGroupId = clazzGroupId;
    }

    @Override
    public String toString() {
        // clazzGroupId is not printed, so two beans that differ only in class group give the same
        // text. String fields appear in single quotes, and an unset one prints as null.
        return "WrongTongjiBean{" +
                "userId=" + userId +
                ", wrongTitleId=" + wrongTitleId +
                ", playTime='" + playTime + '\'' +
                ", wrongTitleVideoTime='" + wrongTitleVideoTime + '\'' +
                ", likeCount=" + likeCount +
                ", commentCount=" + commentCount +
                '}';
    }
}
