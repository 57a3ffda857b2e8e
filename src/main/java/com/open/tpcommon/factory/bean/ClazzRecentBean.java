/*
 * One bean carries every kind of recent entry, whether notice, homework or wrong question, and
 * implements MultiItemInterface so a multi-type list can read getItemType. itemType is a plain
 * field that starts at 0; nothing in this class derives it from modelType, so whoever builds the
 * list must call setItemType before the rows are drawn.
 */
package com.open.tpcommon.factory.bean;

import com.open.tpcommon.factory.bean.homewrok.VoiceBean;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.recyclerview.multiinterface.MultiItemInterface;
import java.util.List;

/**
 * One entry of the home page's recent list. modelType "clazzNotice", "homeworkPublish" or "wrongtitle" sets
 * the row's itemType (106, 109, 111).
 */
public class ClazzRecentBean implements MultiItemInterface {
    private int identification;
    private int noticeId;
    private String modelType;
    private int itemType;
    private int status;
    private String content;
    private String courseName;
    private long createDate;
    private long time;
    /**
     * looked and the flags after it (repliable, signable, sign, isCurrentUserNeedSign,
     * currentUserSign) are ints, not booleans; this class gives their values no meaning.
     */
    private int looked;
    private List<String> items;
    /**
     * attachPic and pictures are two separate image lists; this class does not merge them.
     */
    private List<ImageInfo> attachPic;
    private List<ImageInfo> pictures;
    private VoiceBean voice;
    /**
     * Wrong-question entries keep their questions as full WrongDetailEntity objects in this list,
     * which stays null unless it is filled.
     */
    private List<WrongDetailEntity> wrongTitles;
    private String videoTime;
    private int repliable;
    private int replyCount;
    private int signable;
    private int sign;
    private int isCurrentUserNeedSign;
    private int currentUserSign;
    /**
     * signedRecipients and totalRecipients, like signCount and unSignCount, are counts kept as
     * given; none of them is computed from another here.
     */
    private int signedRecipients;
    private int totalRecipients;
    private int signCount;
    private int unSignCount;
    private int shouldLookCount;
    /**
     * lookCount and unLookCount have setters, so a screen can rewrite them on the same object;
     * nothing here keeps them adding up to any total.
     */
    private int lookCount;
    private int unLookCount;
    /**
     * hasLike and likeCount have setters, so a like can be shown by updating this bean in place,
     * while commentCount and browseCount are read-only.
     */
    private int hasLike;
    private int likeCount;
    private int commentCount;
    private int browseCount;

    public int getIdentification() {
        return identification;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getStatus() {
        return status;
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

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getTime() {
        return time;
    }

    public int getLooked() {
        return looked;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public List<ImageInfo> getAttachPic() {
        return attachPic;
    }

    public List<ImageInfo> getPictures() {
        return pictures;
    }

    public VoiceBean getVoice() {
        return voice;
    }

    public List<WrongDetailEntity> getWrongTitles() {
        return wrongTitles;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public int getRepliable() {
        return repliable;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getSignable() {
        return signable;
    }

    public int getSign() {
        return sign;
    }

    public int getIsCurrentUserNeedSign() {
        return isCurrentUserNeedSign;
    }

    public int getCurrentUserSign() {
        return currentUserSign;
    }

    public int getSignedRecipients() {
        return signedRecipients;
    }

    public int getTotalRecipients() {
        return totalRecipients;
    }

    public int getSignCount() {
        return signCount;
    }

    public int getUnSignCount() {
        return unSignCount;
    }

    public void setShouldLookCount(int shouldLookCount) {
        this.shouldLookCount = shouldLookCount;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public int getUnLookCount() {
        return unLookCount;
    }

    public void setUnLookCount(int unLookCount) {
        this.unLookCount = unLookCount;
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

    public int getCommentCount() {
        return commentCount;
    }

    public int getBrowseCount() {
        return browseCount;
    }
}
