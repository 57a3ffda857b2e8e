package com.open.tpcommon.factory.bean;

import java.io.Serializable;

/**
 * A knowledge point of a wrong question.
 */
public class KnowledgePointBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
