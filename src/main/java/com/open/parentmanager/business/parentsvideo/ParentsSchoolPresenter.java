/*
 * Loads pages of the parents' video list for ParentsSchoolFragment through one restartable
 * request, ALL_VIDEO, registered in onCreate. Each start sends the load-more container's current
 * pager to getAllVideo. On success the container's paging is updated and the fragment redraws. On
 * failure the base error toast runs and the container is marked as errored. Both paths dismiss the
 * loading dialog. setLoadMoreContainer must be called before getVideoList, because the request
 * factory reads the container.
 */
package com.open.parentmanager.business.parentsvideo;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.BasePresenter;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.AllVideoResponse;
import com.open.parentmanager.factory.bean.ParentVideoBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import rx.Observable;
import rx.functions.Func0;

public class ParentsSchoolPresenter extends BasePresenter<ParentsSchoolFragment> {

    public final int ALL_VIDEO = 1;

    OpenLoadMoreDefault<String, ParentVideoBean> loadMoreContainer;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(ALL_VIDEO, new Func0<Observable<OpenResponse<AllVideoResponse>>>() {
            @Override
            public Observable<OpenResponse<AllVideoResponse>> call() {
                BaseRequest<PagerAble> request = new BaseRequest<>();
                // The pager is read each time the factory runs, so each start requests the
                // container's current page.
                request.setParams(loadMoreContainer.pagerAble);
                return TApplication.getServerAPI().getAllVideo(request);
            }
        }, new NetCallBack<ParentsSchoolFragment, AllVideoResponse>() {
            @Override
            public void callBack(ParentsSchoolFragment fragment, AllVideoResponse data) {
                // The container is updated before updateList, so the redraw sees the new page.
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(data.getPager());
                fragment.updateList();
                DialogManager.dismissNetLoadingView();
            }
        }, new BaseToastNetError<ParentsSchoolFragment>() {
            @Override
            public void call(ParentsSchoolFragment fragment, Throwable throwable) {
                super.call(fragment, throwable);
                // Marking the error lets the footer reflect the failed load instead of staying in
                // loading.
                loadMoreContainer.loadMoreError();
                DialogManager.dismissNetLoadingView();
            }
        });

    }

    public void setLoadMoreContainer(OpenLoadMoreDefault<String, ParentVideoBean> loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    /**
     * Used both for the first page and for each load-more trigger.
     */
    public void getVideoList() {
        start(ALL_VIDEO);
    }
}
