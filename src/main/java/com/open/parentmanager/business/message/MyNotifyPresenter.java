/*
 * Loads pages of sent and received class notices for MyNotifyFragment through two restartable
 * requests registered in onCreate. Each request builds its body from the paging state of the
 * matching OpenLoadMoreDefault, so the fragment must assign that field before getNotifyList starts
 * the request. On success, the callback updates the helper with the returned pager and, for
 * received notices, records the highest order list value, then asks the fragment to redraw. Errors
 * go to a toast handler.
 */
package com.open.parentmanager.business.message;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.message.ReceiveNotify;
import com.open.parentmanager.factory.bean.message.ReceiveNotifyList;
import com.open.parentmanager.factory.bean.message.SendNotifyList;
import com.open.parentmanager.factory.bean.message.SendenNotify;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import rx.Observable;
import rx.functions.Func0;

public class MyNotifyPresenter extends MPresenter<MyNotifyFragment> {

  public final int REQUEST_SENDLIST = 1;
  public OpenLoadMoreDefault<String, SendenNotify> loadMoreDefaultSend;
  public OpenLoadMoreDefault<String, ReceiveNotify> loadMoreDefaultReceive;

  public final int REQUEST_RECEIVELIST = 2;

  /**
   * Keyed by "clazzNoticeMessage" and updated only from received-notice results.
   */
  private OrderListHelper orderListHelper = new OrderListHelper("clazzNoticeMessage");

  @Override protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    // 发件箱
    restartableFirst(REQUEST_SENDLIST, new Func0<Observable<OpenResponse<SendNotifyList>>>() {
      @Override public Observable<OpenResponse<SendNotifyList>> call() {
        BaseRequest<PagerAble> request = new BaseRequest<>();
        // The pager is read each time the request is built, so a page number reset by refresh
        // takes effect on the next call.
        request.setParams(loadMoreDefaultSend.pagerAble);
        return TApplication.getServerAPI().sendNotifyList(request);
      }
    }, new NetCallBack<MyNotifyFragment, SendNotifyList>() {
      @Override public void callBack(MyNotifyFragment myNotifyFragment, SendNotifyList notifyList) {
        loadMoreDefaultSend.fixNumAndClear();
        loadMoreDefaultSend.loadMoreFinish(notifyList.getPager());
        myNotifyFragment.updateList();
      }
    }, new BaseToastNetError());

    // 收件箱
    restartableFirst(REQUEST_RECEIVELIST, new Func0<Observable<OpenResponse<ReceiveNotifyList>>>() {
      @Override public Observable<OpenResponse<ReceiveNotifyList>> call() {
        BaseRequest<PagerAble> request = new BaseRequest<>();
        request.setParams(loadMoreDefaultReceive.pagerAble);
        return TApplication.getServerAPI().receiveNotifyList(request);
      }
    }, new NetCallBack<MyNotifyFragment, ReceiveNotifyList>() {
      @Override
      public void callBack(MyNotifyFragment myNotifyFragment, ReceiveNotifyList notifyList) {
        loadMoreDefaultReceive.fixNumAndClear();
        loadMoreDefaultReceive.loadMoreFinish(notifyList.getPager());
        // Only the inbox callback records the highest order list value from the response.
        orderListHelper.updateMaxOrderList(notifyList);
        myNotifyFragment.updateList();
      }
    }, new BaseToastNetError());
  }

  /**
   * true starts request 1 (sent) and false starts request 2 (received), which select the two
   * restartables registered in onCreate.
   */
  public void getNotifyList(boolean isSend) {
    if (isSend) {
      start(REQUEST_SENDLIST);
    } else {
      start(REQUEST_RECEIVELIST);
    }
  }
}
