/*
 * Overrides only the list request, so the paging body passed in and everything else stay as the
 * base fragment handles them.
 */
package com.open.parentmanager.business.wrongq.three;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.tpcommon.business.wrong.WrongQuestionListResponse;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;

import rx.Observable;

/**
 * The user's own wrong questions, as ThreeClassFragment lists the class's.
 */
public class MyThreeClassFragment extends ThreeClassFragment {

    @Override
    protected Observable<OpenResponse<WrongQuestionListResponse>> request(BaseRequest<PagerAble> body) {
        // The body is forwarded unchanged to the self endpoint.
        return TApplication.getServerAPI().getSelfWrongTitleList(body);
    }
}
