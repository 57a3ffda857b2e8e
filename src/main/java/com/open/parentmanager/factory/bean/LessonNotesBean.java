package com.open.parentmanager.factory.bean;

import com.open.tplibrary.common.view.ninegrid.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A note (or a saved wrong question) with its pictures. Times are epoch milliseconds, 0 when
 * unset: notifyDate is the reminder, syllabusDate the day of the linked lesson, whose section,
 * class and course follow. syllabusType 2 marks a head-teacher lesson.
 */
public class LessonNotesBean implements Serializable {
    private long identification;
    private String content;
    private List<ImageInfo> pictures;
    private long createTime;
    private long notifyDate;
    private long syllabusDate;
    private int syllabusType;
    private int section;
    private String clazzName;
    private String courseName;

    public long getIdentification() {
        return identification;
    }

    public String getContent() {
        return content;
    }

    public List<ImageInfo> getPictures() {
        return pictures;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getNotifyDate() {
        return notifyDate;
    }

    public long getSyllabusDate() {
        return syllabusDate;
    }

    public int getSyllabusType() {
        return syllabusType;
    }

    public int getSection() {
        return section;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getCourseName() {
        return courseName;
    }
}
