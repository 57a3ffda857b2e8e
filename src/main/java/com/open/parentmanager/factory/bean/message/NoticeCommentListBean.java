package com.open.parentmanager.factory.bean.message;

import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.notify.NoticeReplyItem;

/**
 * 回复的Bean
 */
public class NoticeCommentListBean extends OpenListBean<NoticeReplyItem> {

}
