package com.open.parentmanager.factory.bean;

import com.open.tplibrary.common.view.ninegrid.ImageInfo;

import java.util.List;

/**
 * One published homework of the older homework list: who sent it, to which classes, with its
 * pictures. status 0 marks it unread. show is set on the phone for the first item of each day.
 */
public class HomeListEntity {
    private String userName;
    private String avatar;
    private String content;
    private String courseName;
    private String clazzes;
    private long createDate;
    private int status;
    private List<ImageInfo> pictures;
    private transient boolean show;

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getClazzes() {
        return clazzes;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getStatus() {
        return status;
    }

    public List<ImageInfo> getPictures() {
        return pictures;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
