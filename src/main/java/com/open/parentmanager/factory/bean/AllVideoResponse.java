/*
 * List response whose items are ParentVideoBean, reusing OpenListBean's structure.
 */
package com.open.parentmanager.factory.bean;

import com.open.tpcommon.factory.bean.OpenListBean;

public class AllVideoResponse extends OpenListBean<ParentVideoBean>{

}
