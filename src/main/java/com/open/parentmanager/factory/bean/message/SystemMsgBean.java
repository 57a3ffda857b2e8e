package com.open.parentmanager.factory.bean.message;

/**
 * 系统通知消息. Nothing in this app reads one yet.
 */
public class SystemMsgBean {
}
