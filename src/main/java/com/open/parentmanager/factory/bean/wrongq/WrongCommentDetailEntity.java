/*
 * Serializable OpenListBean typed to WrongCommentReply items; it adds no members of its own.
 */
package com.open.parentmanager.factory.bean.wrongq;

import com.open.tpcommon.factory.bean.OpenListBean;

import java.io.Serializable;

public class WrongCommentDetailEntity extends OpenListBean<WrongCommentReply> implements Serializable {
}
