/*
 * Serializable paging request with public fields for an identification, page number and size, an
 * isNeedSelf flag and an order string.
 */
package com.open.parentmanager.factory.bean.wrongq;

import java.io.Serializable;

public class PushWrongRequest implements Serializable{

    public long identification;
    public int pageNumber;
    public int pageSize;
    public int isNeedSelf;
    public String order;

}
