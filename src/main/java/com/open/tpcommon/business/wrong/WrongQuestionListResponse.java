package com.open.tpcommon.business.wrong;

import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.WrongDetailEntity;

/**
 * A page of wrong questions.
 */
public class WrongQuestionListResponse extends OpenListBean<WrongDetailEntity> {

}
