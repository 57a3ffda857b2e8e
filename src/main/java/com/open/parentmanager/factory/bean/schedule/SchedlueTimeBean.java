/*
 * Wraps one HashMap keyed by lesson name. The getter and setter share the same map reference, so
 * changes a caller makes to it show up in this bean.
 */
package com.open.parentmanager.factory.bean.schedule;

import java.util.HashMap;

/**
 * Description: 获取课表课程时间
 */

public class SchedlueTimeBean {

    /**
     * syllabusTime : {"lesson1":"上午1:8:30~9:15","lesson2":"上午2:9:30~10:15","lesson3":"上午3:10:25~11:10","lesson4":"下午4:14:30~15:15","lesson5":"下午5:15:25~16:10","lesson6":"晚上6:18:00~18:45","lesson7":"晚上7:19:00~19:45"}
     */

    private HashMap<String, String> syllabusTime;

    /**
     * Returns null until setSyllabusTime has been called.
     */
    public HashMap<String, String> getSyllabusTime() {
        return syllabusTime;
    }

    public void setSyllabusTime(HashMap<String, String> syllabusTime) {
        this.syllabusTime = syllabusTime;
    }
}
