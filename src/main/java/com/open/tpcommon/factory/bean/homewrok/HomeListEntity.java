/*
 * Carries one homework with its author, text, course, choice items, pictures, an optional voice
 * note, linked wrong questions, and sign and look counters. Setters cover the content, the user's
 * sign flag, the sign counts and the look counts. None of these setters updates any other field,
 * so a caller has to keep related values in step.
 */
package com.open.tpcommon.factory.bean.homewrok;

import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import java.io.Serializable;
import java.util.List;

/**
 * One homework. signable 1 means it asks to be signed; currentUserSign 1 means the user has signed it.
 */
public class HomeListEntity implements Serializable {
    private long identification;
    private long userId;
    private String userName;
    private String title;
    private String content;
    private String courseName;
    private long createDate;
    private int status;
    /**
     * Plain strings, unlike pictures, which holds ImageInfo objects.
     */
    private List<String> items;
    private List<ImageInfo> pictures;
    /**
     * A single VoiceBean, null until assigned, so a homework carries at most one voice note.
     */
    private VoiceBean voice;
    /**
     * Embeds whole WrongDetailEntity objects, so each linked wrong question brings its own like,
     * collect and comment state.
     */
    private List<WrongDetailEntity> wrongTitles;
    /**
     * signable is an int flag for the homework as a whole, while currentUserSign concerns the
     * current user; isCurrentUserNeedSign has only a getter.
     */
    private int signable;
    private int isCurrentUserNeedSign;
    /**
     * After the user signs, the three values are set together: currentUserSign 0 to 1, signCount
     * 12 to 13 and unSignCount 3 to 2, each through its own setter.
     */
    private int currentUserSign;
    private int signCount;
    private int unSignCount;
    /**
     * shouldLookCount and lookCount have setters, but unLookCount does not, so setting lookCount
     * leaves unLookCount at its received value.
     */
    private int shouldLookCount;
    private int lookCount;
    private int unLookCount;

    public long getIdentification() {
        return identification;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTitle() {
        return title;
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

    public long getCreateDate() {
        return createDate;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getItems() {
        return items;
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

    public int getSignable() {
        return signable;
    }

    public int getIsCurrentUserNeedSign() {
        return isCurrentUserNeedSign;
    }

    public int getCurrentUserSign() {
        return currentUserSign;
    }

    public void setCurrentUserSign(int currentUserSign) {
        this.currentUserSign = currentUserSign;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public int getUnSignCount() {
        return unSignCount;
    }

    public void setUnSignCount(int unSignCount) {
        this.unSignCount = unSignCount;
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
}
