/*
 * Fetches pages of a class group's homework and marks which entries start a new day. getHomeList
 * puts the group id into the container's pager and starts the restartable request, whose factory
 * sends that pager through clazzHomework. On success the entries are flagged for date headers and
 * handed to the container. The reply is then recorded by the order-list helper, and the activity
 * is told to redraw. On error the container is told the load failed. setLoadMoreContainer and
 * setCrowdId must both be called before a reply arrives.
 */
package com.open.parentmanager.business.homework;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.HomeListEntity;
import com.open.parentmanager.factory.bean.HomeWorkListRequest;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.StrUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class OldHomeWorkListPresenter extends MPresenter<OldHomeWorkListActivity> {
    public final int REQUEST_LIST = 2;

    /**
     * Date of the last entry processed; it is kept across pages so a day that continues onto the
     * next page gets no second header, and it is reset on page 1.
     */
    private String currentDateStr = "";
    OpenLoadMoreDefault  <HomeWorkListRequest,HomeListEntity>loadMoreContainer;

    public void setLoadMoreContainer(OpenLoadMoreDefault<HomeWorkListRequest, HomeListEntity> loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<HomeListResponse>>>() {
            @Override
            public Observable<OpenResponse<HomeListResponse>> call() {

                // A new request wraps the pager at each start, so it carries whatever page number
                // and param are current at that moment.
                BaseRequest baseRequest = new BaseRequest();
                baseRequest.setParams(loadMoreContainer.pagerAble);
                return TApplication.getServerAPI().clazzHomework(baseRequest);
            }

        }, new NetCallBack<OldHomeWorkListActivity, HomeListResponse>() {
            @Override
            public void callBack(OldHomeWorkListActivity activity, HomeListResponse listResponse) {

                if (loadMoreContainer.pagerAble.pageNumber == 1) {
                    currentDateStr = "";
                }
                List<HomeListEntity> listEntities = listResponse.getPager();
                // only the first entry of each day shows the date header
                for (HomeListEntity entity : listEntities) {
                    // Example: entries dated A, A, B get show set to true, false, true, and
                    // currentDateStr ends as B for the next page.
                    if (StrUtils.compareDate(currentDateStr, StrUtils.getYYMMDD(entity.getCreateDate())) != 0) {
                        entity.setShow(true);
                        currentDateStr = StrUtils.getYYMMDD(entity.getCreateDate());
                    } else {
                        entity.setShow(false);
                        currentDateStr = StrUtils.getYYMMDD(entity.getCreateDate());
                    }
                }


                // The container takes the page before the activity's updateList redraws the
                // adapter.
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(listEntities);
                updateMaxOrderList(listResponse);
                activity.updateList();
                DialogManager.dismissNetLoadingView();
            }
        }, new BaseToastNetError<OldHomeWorkListActivity>() {
            @Override
            public void call(OldHomeWorkListActivity activity, Throwable throwable) {
                super.call(activity, throwable);
                loadMoreContainer.loadMoreError();
                DialogManager.dismissNetLoadingView();
            }
        });
    }

    public void getHomeList(String clazzGroupId) {

        HomeWorkListRequest request = new HomeWorkListRequest();
        // Concatenating with an empty string turns a null id into the text "null" rather than
        // passing null.
        request.setClazzGroupId(""+clazzGroupId);
        loadMoreContainer.pagerAble.setParam(request);

        start(REQUEST_LIST);
    }

    private OrderListHelper helper;

    public void setCrowdId(String crowdId) {
        // The helper key is string2md5 of a fixed prefix, the user id and the group id, so each
        // user and group pair gets its own order list.
        helper = new OrderListHelper(StrUtils.string2md5("new_homework" + TApplication.getInstance().request.getUserId() + crowdId));
    }

    private void updateMaxOrderList(HomeListResponse response) {
        helper.updateMaxOrderList(response);
    }


}
