package com.open.tplibrary.factory.bean;

import java.io.Serializable;

/**
 * A choosable entry of the syllabus pickers (a course or a class): {"identification": 3, "name": "..."}.
 */
public class SeleterAddBaseBean implements Serializable {
    private int identification;
    private String name;

    public SeleterAddBaseBean(String name, int identification) {
        this.name = name;
        this.identification = identification;
    }

    public int getIdentification() {
        return identification;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
