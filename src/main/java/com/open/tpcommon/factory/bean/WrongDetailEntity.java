/*
 * Carries one wrong question with its author, text, course, media, knowledge points and
 * interaction state. Setters cover content, course, creation time, and the like, collect and
 * comment state, so a screen can update these in place after the user acts. The identifying
 * fields, level and cause keep their received values.
 */
package com.open.tpcommon.factory.bean;

import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import java.io.Serializable;
import java.util.List;

/**
 * One wrong question. viewStatus "ALL" means everyone may see it; status 1 means it still exists.
 */
public class WrongDetailEntity implements Serializable {
    /**
     * An int, while clazzGroupId is a long, so the two ids are read through differently typed
     * getters.
     */
    private int identification;
    private long clazzGroupId;
    /**
     * Compared as a number; the type doc gives 1 a meaning, and no other value has one here.
     */
    private int status;
    /**
     * Held as text, so the "ALL" check is a string comparison.
     */
    private String viewStatus;
    private String avatar;
    private String nickname;
    private String content;
    private String courseName;
    private long createTime;
    private int level;
    private String wrongCause;
    /**
     * Each KnowledgePointBean carries only a name; the list is null until assigned.
     */
    private List<KnowledgePointBean> knowledgePoint;
    /**
     * Images as ImageInfo from the library's nine-grid view package, separate from the media
     * behind zipUrl and videoTime.
     */
    private List<ImageInfo> pictures;
    private String zipUrl;
    /**
     * Held as text, not as a number of seconds.
     */
    private String videoTime;
    /**
     * hasLike is an int flag and likeCount a total; setters change neither one when the other is
     * set, so a like sets both, for example hasLike 0 to 1 and likeCount 4 to 5.
     */
    private int hasLike;
    private int likeCount;
    /**
     * Has no setter, so it keeps its received value while likeCount changes; after one like it
     * still reads 4 while likeCount reads 5.
     */
    private int initLikeCount;
    /**
     * hasCollect and collectCount pair up in the same way, for example hasCollect 0 to 1 and
     * collectCount 2 to 3, each through its own setter.
     */
    private int hasCollect;
    private int collectCount;
    /**
     * Adjusted through setCommentCount after a comment is posted or removed, for example 6 to 7.
     */
    private int commentCount;
    private int interactCount;
    private int shouldLookCount;
    private int lookCount;

    public int getIdentification() {
        return identification;
    }

    public long getClazzGroupId() {
        return clazzGroupId;
    }

    public int getStatus() {
        return status;
    }

    public String getViewStatus() {
        return viewStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getLevel() {
        return level;
    }

    public String getWrongCause() {
        return wrongCause;
    }

    public List<KnowledgePointBean> getKnowledgePoint() {
        return knowledgePoint;
    }

    public List<ImageInfo> getPictures() {
        return pictures;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public String getVideoTime() {
        return videoTime;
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

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getInitLikeCount() {
        return initLikeCount;
    }

    public int getHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(int hasCollect) {
        this.hasCollect = hasCollect;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setInteractCount(int interactCount) {
        this.interactCount = interactCount;
    }

    public void setShouldLookCount(int shouldLookCount) {
        this.shouldLookCount = shouldLookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }
}
