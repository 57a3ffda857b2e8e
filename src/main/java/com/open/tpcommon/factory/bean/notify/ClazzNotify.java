/*
 * Carries one class notice with its text, attached pictures, author, reply settings, and sign and
 * look counters. Setters cover the content, the sign flags and all four counters, so a screen can
 * update them in place after the user signs or views. The author, time and reply fields keep their
 * received values.
 */
package com.open.tpcommon.factory.bean.notify;

import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A class notice. signable 1 means it asks to be signed; sign 1 means the user has signed it.
 */
public class ClazzNotify implements Serializable {
    private int noticeId;
    private String content;
    /**
     * Images as ImageInfo from the library's nine-grid view package; null until assigned.
     */
    private List<ImageInfo> attachPic;
    private long time;
    private String createrAvatar;
    private String createrNickname;
    /**
     * A number, separate from the author's nickname and avatar.
     */
    private int userLevel;
    /**
     * repliable is an int flag; replyCount has no setter, so it keeps its received value when
     * replies are added elsewhere.
     */
    private int repliable;
    private int replyCount;
    /**
     * signable can also be changed through setSignable, not only set when the notice is received.
     */
    private int signable;
    /**
     * After the user signs, sign moves 0 to 1 and signedRecipients rises by one, for example 8 of
     * 30 to 9 of 30; totalRecipients stays 30. Each value is set separately.
     */
    private int sign;
    /**
     * Has only a getter, so it keeps its received value even after sign changes.
     */
    private int isCurrentUserNeedSign;
    private int signedRecipients;
    private int totalRecipients;
    /**
     * Neither setter changes the other, so moving one view from unseen to seen means setting both,
     * for example 20 and 10 becoming 21 and 9.
     */
    private int lookCount;
    private int unLookCount;

    public int getNoticeId() {
        return noticeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageInfo> getAttachPic() {
        return attachPic;
    }

    public long getTime() {
        return time;
    }

    public String getCreaterAvatar() {
        return createrAvatar;
    }

    public String getCreaterNickname() {
        return createrNickname;
    }

    public int getUserLevel() {
        return userLevel;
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

    public void setSignable(int signable) {
        this.signable = signable;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getIsCurrentUserNeedSign() {
        return isCurrentUserNeedSign;
    }

    public int getSignedRecipients() {
        return signedRecipients;
    }

    public void setSignedRecipients(int signedRecipients) {
        this.signedRecipients = signedRecipients;
    }

    public int getTotalRecipients() {
        return totalRecipients;
    }

    public void setTotalRecipients(int totalRecipients) {
        this.totalRecipients = totalRecipients;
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
}
