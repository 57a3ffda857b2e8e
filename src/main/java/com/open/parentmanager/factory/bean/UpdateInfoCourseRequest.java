package com.open.parentmanager.factory.bean;

import java.util.List;

/**
 * Replaces the user's subjects with these course ids.
 */
public class UpdateInfoCourseRequest extends UpdateInfoBaseRequest {
    private List<Integer> course;

    public void setCourse(List<Integer> course) {
        this.course = course;
    }
}
