package com.open.parentmanager.factory.bean.wrongq;

import com.open.tpcommon.factory.bean.OpenListBean;

/**
 * 已经加入的班级
 */

public class JoinClazzResponse extends OpenListBean<JoinClazzEntity> {
}
