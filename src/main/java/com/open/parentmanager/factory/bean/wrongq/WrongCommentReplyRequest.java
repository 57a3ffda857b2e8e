/*
 * Serializable request carrying a parent comment id and an identification, both as strings.
 */
package com.open.parentmanager.factory.bean.wrongq;

import java.io.Serializable;

public class WrongCommentReplyRequest implements Serializable{

    public String parentCommentId;
    public String identification;

}
