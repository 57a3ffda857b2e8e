/*
 * Request parameters for fetching notepad entries: a user id, a syllabus date, a syllabus type and
 * a section. All four are primitives, so a field that is never set reads as 0 rather than being
 * absent.
 */
package com.open.parentmanager.factory.bean;

public class NotepadListRequest {
    private long userId;
    private long syllabusDate;
    private int syllabusType;
    private int section;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getSyllabusDate() {
        return syllabusDate;
    }

    public void setSyllabusDate(long syllabusDate) {
        this.syllabusDate = syllabusDate;
    }

    public int getSyllabusType() {
        return syllabusType;
    }

    public void setSyllabusType(int syllabusType) {
        this.syllabusType = syllabusType;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
