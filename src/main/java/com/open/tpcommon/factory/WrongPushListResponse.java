package com.open.tpcommon.factory;

import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;

/**
 * A page of pushed wrong questions, shown as posts (flayType 1) in the circle list.
 */
public class WrongPushListResponse extends OpenListBean<BroadSpeak> {

}
