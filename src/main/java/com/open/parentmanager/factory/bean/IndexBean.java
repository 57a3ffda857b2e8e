/*
 * Pairs a syllabus list of IndexNotepadBean with a notepads list of LessonNotesBean. Both start
 * null, and the accessors only read or assign them.
 */
package com.open.parentmanager.factory.bean;

import java.util.List;

public class IndexBean {
    List<IndexNotepadBean> syllabus;
    List<LessonNotesBean> notepads;

    public List<IndexNotepadBean> getSyllabus() {
        return syllabus;
    }

    public void setSyllabus(List<IndexNotepadBean> syllabus) {
        this.syllabus = syllabus;
    }

    public List<LessonNotesBean> getNotepads() {
        return notepads;
    }

    public void setNotepads(List<LessonNotesBean> notepads) {
        this.notepads = notepads;
    }
}
