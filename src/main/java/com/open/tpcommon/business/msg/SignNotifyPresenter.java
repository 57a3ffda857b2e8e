package com.open.tpcommon.business.msg;

import android.os.Bundle;

import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.msg.MsgNotifyBean;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.Map;

import rx.Observable;
import rx.functions.Func0;

/**
 * Loads the user's messages of one type page by page into the list of {@link #loadMoreDefault},
 * which the screen sets before asking.
 */
public class SignNotifyPresenter extends MPresenter<SignNotifyActivity> {
    private static final int REQUEST_LIST = 1;
    public OpenLoadMoreDefault<Map<String, Object>, MsgNotifyBean> loadMoreDefault;
    /** The OrderListHelper key of the listed type, the one the messages tab counts unread with. */
    private String orderKey;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<OpenListBean<MsgNotifyBean>>>>() {
            @Override
            public Observable<OpenResponse<OpenListBean<MsgNotifyBean>>> call() {
                return HttpMethods.getInstance().getCommonServerAPI()
                        .getMsgList(TpcBaseActivity.body(loadMoreDefault.pagerAble));
            }
        }, new NetCallBack<SignNotifyActivity, OpenListBean<MsgNotifyBean>>() {
            @Override
            public void callBack(SignNotifyActivity view, OpenListBean<MsgNotifyBean> page) {
                loadMoreDefault.fixNumAndClear();
                loadMoreDefault.loadMoreFinish(page == null ? null : page.getPager());
                new OrderListHelper(orderKey).updateMaxOrderList(page);
                view.updateList();
            }
        }, new BaseToastNetError<SignNotifyActivity>() {
            @Override
            public void call(SignNotifyActivity view, Throwable throwable) {
                super.call(view, throwable);
                loadMoreDefault.loadMoreError();
                view.refreshComplete();
            }
        });
    }

    /** Asks for the current page of the messages of type (SIGN, COMMENT, LIKE or SYSTEM). */
    public void getMsgList(String type) {
        orderKey = "SIGN".equals(type) ? "clazzNoticeMessage" : type.toLowerCase() + "Message";
        loadMoreDefault.pagerAble.setParam(TpcBaseActivity.params("type", type));
        start(REQUEST_LIST);
    }
}
