package com.open.tpcommon.factory.bean.speak;

import com.open.tpcommon.factory.bean.OpenListBean;

/**
 * A page of circle posts.
 */
public class BroadSpeakListBean extends OpenListBean<BroadSpeak> {

}
