/*
 * Binds OpenListBean to Reply items and adds no members of its own.
 */
package com.open.parentmanager.factory.bean.group;

import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.speak.Reply;

public class ReplyListBean extends OpenListBean<Reply> {

}
