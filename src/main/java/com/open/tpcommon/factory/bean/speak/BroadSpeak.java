/*
 * Carries one feed post as two parallel sets of fields, and flayType tells a reader which set to
 * use. Several fields are public and also have accessors, so writing the field directly or calling
 * the setter has the same effect. setFlayType and setIndex let code change the kind and the index
 * after the object is filled; the remaining private fields have only getters.
 */
package com.open.tpcommon.factory.bean.speak;

import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import java.io.Serializable;
import java.util.List;

/**
 * One post of a class circle or of the parents' square. flayType 1 marks a wrong question shown as a post,
 * which uses identification, nickname, pictures, zipUrl, likeCount/hasLike and commentCount; an ordinary
 * post uses topicId, userNickname, attachPic or the video, supportCount/isLike and reviewCount.
 */
public class BroadSpeak implements Serializable {
    /**
     * An int, while identification is a long; a reader picks by flayType, so flayType 1 reads
     * identification and other values read topicId.
     */
    private int topicId;
    private long identification;
    private long crowdId;
    private String crowdName;
    /**
     * Public with no accessors, so these are read and written only by direct field access.
     */
    public int crowdType;
    public long crowdExtId;
    /**
     * Compared as a number; 1 selects the wrong-question field set, and no other value is singled
     * out here.
     */
    private int flayType;
    private int index;
    /**
     * Has only a getter, so it keeps its received value.
     */
    private long orderList;
    /**
     * Public with no getter or setter, so it is used only by direct field access.
     */
    public long dateTime;
    private String avatar;
    private String userNickname;
    private String nickname;
    private String content;
    /**
     * Held as text, so kinds are matched by string comparison.
     */
    private String type;
    /**
     * attachPic serves the ordinary form and pictures the wrong-question form; both are ImageInfo
     * lists and are null until assigned.
     */
    private List<ImageInfo> attachPic;
    private List<ImageInfo> pictures;
    /**
     * The video is kept as a cover ImageInfo, a URL and a duration held as text, not as a number.
     */
    private ImageInfo videoPic;
    private String videoUrl;
    private String videoTime;
    /**
     * zipUrl belongs to the wrong-question form; snapGif has only a getter.
     */
    private String zipUrl;
    private String snapGif;
    /**
     * An int flag with only a getter.
     */
    private int isTop;
    /**
     * Public and with setters, so a like can be recorded either way: for example isLike 0 to 1 and
     * supportCount 7 to 8. Neither write changes the other.
     */
    public int isLike;
    public int isCollect;
    public int supportCount;
    /**
     * Also public with a setter, so a new comment on an ordinary post moves it, for example 3 to
     * 4.
     */
    public int reviewCount;
    /**
     * The wrong-question counterparts: only hasLike has a setter, so likeCount and initLikeCount
     * keep their received values while hasLike changes.
     */
    private int hasLike;
    private int likeCount;
    private int initLikeCount;
    /**
     * commentCount and browseCount have only getters, unlike reviewCount, which can be changed.
     */
    private int commentCount;
    private int browseCount;

    public int getTopicId() {
        return topicId;
    }

    public long getIdentification() {
        return identification;
    }

    public long getCrowdId() {
        return crowdId;
    }

    public String getCrowdName() {
        return crowdName;
    }

    public int getFlayType() {
        return flayType;
    }

    public void setFlayType(int flayType) {
        this.flayType = flayType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getOrderList() {
        return orderList;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public List<ImageInfo> getAttachPic() {
        return attachPic;
    }

    public List<ImageInfo> getPictures() {
        return pictures;
    }

    public ImageInfo getVideoPic() {
        return videoPic;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public String getSnapGif() {
        return snapGif;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public int getHasLike() {
        return hasLike;
    }

    public void setHasLike(int hasLike) {
        this.hasLike = hasLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getInitLikeCount() {
        return initLikeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getBrowseCount() {
        return browseCount;
    }
}
