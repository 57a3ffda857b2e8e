package com.open.parentmanager.factory.bean;

/**
 * One lesson of today on the home page, with the latest note of that lesson (null when none).
 */
public class IndexNotepadBean {
    private String clazzName;
    private String courseName;
    private int section;
    private LessonNotesBean notepad;

    public String getClazzName() {
        return clazzName;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getSection() {
        return section;
    }

    public LessonNotesBean getNotepad() {
        return notepad;
    }
}
