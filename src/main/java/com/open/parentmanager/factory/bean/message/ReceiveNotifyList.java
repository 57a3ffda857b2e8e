/*
 * List bean typed to ReceiveNotify entries, with no members of its own.
 */
package com.open.parentmanager.factory.bean.message;

import com.open.tpcommon.factory.bean.OpenListBean;

public class ReceiveNotifyList extends OpenListBean<ReceiveNotify> {
}
