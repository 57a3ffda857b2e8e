/*
 * List bean typed to NoticeReply2Item entries, with no members of its own.
 */
package com.open.parentmanager.factory.bean.message;

import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.notify.NoticeReply2Item;

public class NoticeComment2ListBean extends OpenListBean<NoticeReply2Item> {
}
