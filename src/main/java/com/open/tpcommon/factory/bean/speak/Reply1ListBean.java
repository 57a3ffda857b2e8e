package com.open.tpcommon.factory.bean.speak;

import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.Reply1;

/**
 * A page of a post's comments.
 */
public class Reply1ListBean extends OpenListBean<Reply1> {

}
