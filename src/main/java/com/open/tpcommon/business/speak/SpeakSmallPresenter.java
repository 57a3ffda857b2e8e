package com.open.tpcommon.business.speak;

import android.os.Bundle;
import android.widget.TextView;

import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.CommonServerAPI;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.factory.bean.AddClickCountRequest;
import com.open.tpcommon.factory.bean.BannerEntity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * The parents' square (circle 2): its posts page by page into the list of {@link #loadMoreDefault},
 * its banners, likes, and the count of posts newer than the newest seen.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SpeakSmallPresenter extends MPresenter<SpeakSmallFragment> {
    private static final int REQUEST_LIST = 1;
    private static final long CROWD_ID = 2;
    public OpenLoadMoreDefault<Map<String, Object>, BroadSpeak> loadMoreDefault;
    private final OrderListHelper helper = new OrderListHelper("speakparents");

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<BroadSpeakListBean>>>() {
            @Override
            public Observable<OpenResponse<BroadSpeakListBean>> call() {
                return api().getSpeakList(TpcBaseActivity.body(loadMoreDefault.pagerAble));
            }
        }, new NetCallBack<SpeakSmallFragment, BroadSpeakListBean>() {
            @Override
            public void callBack(SpeakSmallFragment fragment, BroadSpeakListBean bean) {
                loadMoreDefault.fixNumAndClear();
                loadMoreDefault.loadMoreFinish(bean == null ? null : bean.getPager());
                updateList(fragment, bean);
            }
        }, new BaseToastNetError<SpeakSmallFragment>() {
            @Override
            public void call(SpeakSmallFragment fragment, Throwable throwable) {
                super.call(fragment, throwable);
                loadMoreDefault.loadMoreError();
            }
        });
    }

    private static CommonServerAPI api() {
        return HttpMethods.getInstance().getCommonServerAPI();
    }

    /** Asks for the current page of posts. */
    public void getSpeakList() {
        loadMoreDefault.pagerAble.setParam(TpcBaseActivity.params("crowdId", CROWD_ID));
        start(REQUEST_LIST);
    }

    /** A page has been put in the list: the newest order is kept and the fragment redraws. */
    public void updateList(SpeakSmallFragment<SpeakSmallPresenter> fragment, BroadSpeakListBean broadSpeakListBean) {
        updateMaxOrderList(broadSpeakListBean);
        fragment.updateList();
    }

    public void updateMaxOrderList(BroadSpeakListBean broadSpeakListBean) {
        helper.updateMaxOrderList(broadSpeakListBean);
    }

    /** The banners at position (e.g. "PARENTSTOPIC"). */
    public void getBannerList(String position) {
        BaseRequestBean bean = new BaseRequestBean();
        bean.setPositionStr(position);
        TpcBaseActivity.subscribe(api().getBannerList(TpcBaseActivity.body(bean)), new Action1<List<BannerEntity>>() {
            @Override
            public void call(List<BannerEntity> banners) {
                if (getView() != null) getView().setBannerList(banners);
            }
        });
    }

    /** Counts a tap on the banner with this id. */
    public void addClick(String identification) {
        AddClickCountRequest request = new AddClickCountRequest();
        request.setIdentification(identification);
        TpcBaseActivity.subscribe((Observable) api().addClickCount(TpcBaseActivity.body(request)), new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        });
    }

    /** How many posts are newer than the newest one seen; the fragment shows the count. */
    public void getNewSpeakCount() {
        TpcBaseActivity.subscribe(api().getNewSpeakCount(TpcBaseActivity.body(
                TpcBaseActivity.params("crowdId", CROWD_ID, "orderList", helper.getMaxOrderList()))), new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                if (getView() != null && count != null && count > 0) getView().onNewCount(count);
            }
        });
    }

    /** Likes a post once; the row's like view shows the new count. */
    public void viewLike(BroadSpeak speak, TextView view) {
        SpeakActions.like(speak, view, null);
    }

    /** Likes a wrong question shown as a post once. */
    public void doLike(BroadSpeak speak, TextView view) {
        SpeakActions.wrongLike(speak, view);
    }
}
