package com.open.parentmanager.factory.bean.message;

import com.open.tpcommon.factory.bean.OpenListBean;

/**
 * 获取已经发布的消息的列表
 */
public class SendNotifyList extends OpenListBean<SendenNotify> {
}
