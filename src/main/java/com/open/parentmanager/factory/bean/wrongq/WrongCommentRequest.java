/*
 * Serializable request with public string fields for a wrong title id, content, parent and reply
 * comment ids, and a class id.
 */
package com.open.parentmanager.factory.bean.wrongq;

import java.io.Serializable;

public class WrongCommentRequest implements Serializable{

    public String wrongTitleId;
    public String content;
    public String parentCommentId;
    public String replyCommentId;
    public String clazzId;
}
