/*
 * Serializable OpenListBean typed to WrongComment items, with no added members.
 */
package com.open.parentmanager.factory.bean.wrongq;

import com.open.tpcommon.factory.bean.OpenListBean;

import java.io.Serializable;

public class WrongCommentEntity extends OpenListBean<WrongComment> implements Serializable
{
}
