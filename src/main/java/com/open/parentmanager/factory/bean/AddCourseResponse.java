package com.open.parentmanager.factory.bean;

/**
 * Body of ServerAPI.addCourse: the name of the new subject and the id of the user adding it.
 */
public class AddCourseResponse {
    private String courseName;
    private String userId;

    public AddCourseResponse(String courseName, String userId) {
        this.courseName = courseName;
        this.userId = userId;
    }
}
