/*
 * Supplies ClazzPagePresenter with the homework page request; the base class's load and refresh
 * drive the paging that HomeworkListActivity asks for.
 */
package com.open.tpcommon.business.homework;

import com.open.tpcommon.basecommon.ClazzPagePresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;

/** Loads a class's homework page by page. */
public class HomeworkListPresenter extends ClazzPagePresenter<HomeworkListActivity, HomeListEntity> {

    @Override
    protected Observable<OpenResponse<OpenListBean<HomeListEntity>>> page(BaseRequest request) {
        // This fetches one page from the common server API using the request the base class passes
        // in.
        return HttpMethods.getInstance().getCommonServerAPI().getClazzHomeworkList(request);
    }

    /** Asks for the current page of the class's homework. */
    public void getClazzHomewrokList(long clazzId) {
        // This is the call for both the first page and every load-more.
        load(clazzId);
    }
}
