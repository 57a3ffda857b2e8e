package com.open.tpcommon.factory.bean.speak;

import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.Reply2;

/**
 * A page of a comment's replies.
 */
public class Reply2ListBean extends OpenListBean<Reply2> {

}
