package com.open.parentmanager.factory.bean.message;

/**
 * Filter of ServerAPI.noticeReplyList. Nothing in this app calls it, so nothing fills it.
 */
public class NoticeComListRequest {
}
