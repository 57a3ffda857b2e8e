/*
 * Loads the paged list of all videos for ParentsVideoListActivity through a load-more container
 * that the activity supplies. setLoadMoreContainer must be called before getVideoList, because the
 * request built for ALL_VIDEO reads the container's pager parameters. The success and error
 * callbacks both update that container and close the loading dialog.
 */
package com.open.parentmanager.business.parentsvideo;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.AllVideoResponse;
import com.open.parentmanager.factory.bean.ParentVideoBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import rx.Observable;
import rx.functions.Func0;

public class ParentsVideoListPresenter extends MPresenter<ParentsVideoListActivity> {
    /**
     * The activity supplies this container. It is null until setLoadMoreContainer runs, and both
     * the request and the callbacks below dereference it.
     */
    OpenLoadMoreDefault<String, ParentVideoBean> loadMoreContainer ;

    public final int
            ALL_VIDEO = 1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ties the ALL_VIDEO id to a request factory, a success callback and an error callback,
        // and start(ALL_VIDEO) runs them.
        restartableFirst(ALL_VIDEO, new Func0<Observable<OpenResponse<AllVideoResponse>>>() {
            @Override
            public Observable<OpenResponse<AllVideoResponse>> call() {
                BaseRequest<PagerAble> baseRequest = new BaseRequest<PagerAble>();
                // The paging state is read when the request is built, so the page requested is
                // whatever the container holds at start time.
                baseRequest.setParams(loadMoreContainer.pagerAble);
                return TApplication.getServerAPI().getAllVideo(baseRequest);
            }
        }, new NetCallBack<ParentsVideoListActivity, AllVideoResponse>() {
            @Override
            public void callBack(ParentsVideoListActivity parentsVideoListActivity, AllVideoResponse allVideoResponse) {
                // The container is adjusted before loadMoreFinish, so the new pager is applied to
                // it before the activity redraws its list.
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(allVideoResponse.getPager());
                parentsVideoListActivity.updateList();
                DialogManager.dismissNetLoadingView();
            }
        }, new BaseToastNetError<ParentsVideoListActivity>(){
            @Override
            public void call(ParentsVideoListActivity target, Throwable e) {
                super.call(target, e);
                // Besides the toast from the base class, the container is told the load failed and
                // the dialog is closed, as on success.
                loadMoreContainer.loadMoreError();
                DialogManager.dismissNetLoadingView();
            }
        });

    }

    public void setLoadMoreContainer(OpenLoadMoreDefault<String, ParentVideoBean> loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    /**
     * 获取全部视频
     * */
    public void getVideoList(){
        start(ALL_VIDEO);
    }
}
