/*
 * Response that pairs one ScheduleTeach syllabus entry with a SchedlueTimeBean holding lesson
 * data. Both fields are package-private and null until they are set.
 */
package com.open.parentmanager.factory.bean.schedule;

public class ClazzSyllabusDetailResponse {

    /**
     * syllabusTime : {"syllabusTime":{"lesson1":"大课间-阳光活动","lesson2":"拓展课","lesson3":"SPO课程班","lesson4":"特长展示阅读交流","lesson5":"心理辅导课","lesson6":"午间巴掌操","lesson7":"午间自主阅读","lesson8":"思维课堂","lesson9":"S.AND.SSH第十四期","lesson10":"创新思维课","lesson11":"羽毛球普及课程","lesson12":"百词斩详解"}}
     */

    ScheduleTeach syllabus;
    /**
     * Its type wraps another syllabusTime map, which is why the sample above shows the
     * syllabusTime key nested inside itself.
     */
    SchedlueTimeBean syllabusTime;

    public SchedlueTimeBean getSyllabusTime() {
        return syllabusTime;
    }

    public void setSyllabusTime(SchedlueTimeBean syllabusTime) {
        this.syllabusTime = syllabusTime;
    }

    public ScheduleTeach getSyllabus() {
        return syllabus;
    }

    public void setSyllabus(ScheduleTeach syllabus) {
        this.syllabus = syllabus;
    }
}
