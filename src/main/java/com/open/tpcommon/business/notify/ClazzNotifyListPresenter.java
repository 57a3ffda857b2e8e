/*
 * Supplies the notice-list endpoint that ClazzPagePresenter pages through. getClazzNoticeList only
 * forwards the class id to the inherited load.
 */
package com.open.tpcommon.business.notify;

import com.open.tpcommon.basecommon.ClazzPagePresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;

/** Loads a class's notices page by page. */
public class ClazzNotifyListPresenter extends ClazzPagePresenter<ClazzNotifyListActivity, ClazzNotify> {

    @Override
    protected Observable<OpenResponse<OpenListBean<ClazzNotify>>> page(BaseRequest request) {
        // The request arrives already built, so this method only picks the endpoint on the shared
        // HttpMethods instance.
        return HttpMethods.getInstance().getCommonServerAPI().getClazzNoticeList(request);
    }

    /** Asks for the current page of the class's notices. */
    public void getClazzNoticeList(long clazzId) {
        load(clazzId);
    }
}
