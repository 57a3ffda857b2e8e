/*
 * Runs the class-code search for SearchClazzActivity. onCreate registers one task under
 * REQUEST_SEARCH that sends the current baseRequest to the server API. searchClazz fills
 * baseRequest with the code and starts that task. A null result shows a not-found toast, a
 * non-null one goes to the view's onSucceed, and BaseToastNetError handles network errors.
 */
package com.open.parentmanager.business.clazz;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.clazz.ClazzContentBean;
import com.open.parentmanager.factory.bean.clazz.SearchClazzRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class SearchClazzPresenter extends MPresenter<SearchClazzActivity> {
    public final int REQUEST_SEARCH = 2;

    /**
     * A new one is built by each searchClazz call and read when the task runs, so it must be set
     * before start; it stays null until the first search.
     */
    private BaseRequest<SearchClazzRequest> baseRequest;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_SEARCH,   //1.任务的唯一标识符
                new Func0<Observable<OpenResponse<ClazzContentBean>>>() {//2.任务的执行函数
                    @Override
                    public Observable<OpenResponse<ClazzContentBean>> call() {
                        return TApplication.getServerAPI().searchClazz(baseRequest);
                    }
                }, new NetCallBack<SearchClazzActivity, ClazzContentBean>() {//3.响应任务成功的回调
                    @Override
                    public void callBack(SearchClazzActivity view, ClazzContentBean result) {
                        if(result==null){
                            view.showToast("未查找到班级");
                        }else{
                            view.onSucceed(result);
                        }
                    }
                }, new BaseToastNetError());
    }

    public void searchClazz(String code) {
        baseRequest = new BaseRequest<>();
        SearchClazzRequest request = new SearchClazzRequest();
        request.setCode(code);
        baseRequest.setParams(request);
        start(REQUEST_SEARCH);
    }
}
