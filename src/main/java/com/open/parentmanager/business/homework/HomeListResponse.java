/*
 * Gives the paged homework list reply a concrete type, whose getPager() items are HomeListEntity.
 */
package com.open.parentmanager.business.homework;

import com.open.parentmanager.factory.bean.HomeListEntity;
import com.open.tpcommon.factory.bean.OpenListBean;

public class HomeListResponse extends OpenListBean<HomeListEntity> {
}
