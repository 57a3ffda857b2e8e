package com.open.tplibrary.factory.bean;

/**
 * A course (subject): {"identification": 3, "name": "数学"}.
 */
public class CourseBean extends SeleterAddBaseBean {
    public CourseBean(String name, int identification) {
        super(name, identification);
    }
}
