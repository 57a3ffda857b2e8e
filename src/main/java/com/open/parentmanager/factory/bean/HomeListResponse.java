/*
 * List response whose items are HomeListEntity, built on OpenListBean.
 */
package com.open.parentmanager.factory.bean;

import com.open.tpcommon.factory.bean.OpenListBean;

public class HomeListResponse extends OpenListBean<HomeListEntity> {

}
