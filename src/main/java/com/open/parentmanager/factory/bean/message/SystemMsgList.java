package com.open.parentmanager.factory.bean.message;

import com.open.tpcommon.factory.bean.OpenListBean;

/**
 * 系统通知消息Bean
 */
public class SystemMsgList extends OpenListBean<SystemMsgBean> {
}
