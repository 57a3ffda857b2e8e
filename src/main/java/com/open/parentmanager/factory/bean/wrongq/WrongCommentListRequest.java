/*
 * Serializable paging request with string page fields and a nested WrongCommentRequest as its
 * filter parameter.
 */
package com.open.parentmanager.factory.bean.wrongq;

import java.io.Serializable;

public class WrongCommentListRequest implements Serializable{

    public String pageSize;
    public String pageNumber;
    public WrongCommentRequest param;

}
