/*
 * Wraps a single notepads list of LessonNotesBean that starts null, so readers must handle a
 * missing list.
 */
package com.open.parentmanager.factory.bean;

import java.util.List;

public class LessonNoteListResponse {
    List<LessonNotesBean> notepads;

    public List<LessonNotesBean> getNotepads() {
        return notepads;
    }

    public void setNotepads(List<LessonNotesBean> notepads) {
        this.notepads = notepads;
    }
}
