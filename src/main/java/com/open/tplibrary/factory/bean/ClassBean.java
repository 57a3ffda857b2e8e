package com.open.tplibrary.factory.bean;

/**
 * A class of the syllabus: {"identification": 5, "name": "三年级二班"}.
 */
public class ClassBean extends SeleterAddBaseBean {
    public ClassBean(String name, int identification) {
        super(name, identification);
    }
}
