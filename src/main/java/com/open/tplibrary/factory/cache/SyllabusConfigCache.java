package com.open.tplibrary.factory.cache;

import com.open.tplibrary.factory.bean.ClassBean;
import com.open.tplibrary.factory.bean.CourseBean;

/**
 * The class and course last chosen for the syllabus, kept through PreferencesHelper.saveBean
 * (one kept copy per subclass).
 */
public abstract class SyllabusConfigCache {
    private ClassBean syllabusClazz;
    private CourseBean syllabusCourse;

    public ClassBean getSyllabusClazz() {
        return syllabusClazz;
    }

    public void setSyllabusClazz(ClassBean syllabusClazz) {
        this.syllabusClazz = syllabusClazz;
    }

    public CourseBean getSyllabusCourse() {
        return syllabusCourse;
    }

    public void setSyllabusCourse(CourseBean syllabusCourse) {
        this.syllabusCourse = syllabusCourse;
    }
}
