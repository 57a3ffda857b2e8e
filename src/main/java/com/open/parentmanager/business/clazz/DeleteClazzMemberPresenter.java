/*
 * Runs this screen's two network calls: loading the class member list and reporting a successful
 * share. Each public method builds a fresh request in a field and then calls start with an id; the
 * factory registered for that id in onCreate reads the field, which is why the field must be set
 * first. The member-list callback marks members already held in the ClazzUtils selection and hands
 * the response to the activity's initData. The share report ignores its response, and failures of
 * both calls go to BaseToastNetError.
 */
package com.open.parentmanager.business.clazz;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.clazz.ClazzMemberListRequest;
import com.open.parentmanager.factory.bean.clazz.ClazzMemberListResponse;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.ClazzMemberBean;
import com.open.tpcommon.factory.bean.ShareSuccessBean;
import com.open.tpcommon.utils.ClazzUtils;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class DeleteClazzMemberPresenter extends MPresenter<DeleteClazzMemberActivity> {
    /**
     * Request id for the member list; start(MEMBER_LIST) runs the matching factory registered in
     * onCreate.
     */
    public final int MEMBER_LIST = 2;
    /**
     * Request id for reporting a share success.
     */
    private static final int REQUEST_SHARE_SUCCESS = 9;
    /**
     * Read by the MEMBER_LIST factory when the request runs, so getMemberList sets it before
     * starting.
     */
    BaseRequest<ClazzMemberListRequest> request;
    private BaseRequest<ShareSuccessBean> mShareSuccessRequest;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The share report's result is not used; only errors are handled, through
        // BaseToastNetError.
        restartableFirst(REQUEST_SHARE_SUCCESS, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().upShareSuccess(mShareSuccessRequest);
            }
        }, new NetCompleteBack<DeleteClazzMemberActivity>() {
            @Override
            public void onComplete(DeleteClazzMemberActivity view, OpenResponse response) {

            }
        }, new BaseToastNetError<DeleteClazzMemberActivity>());
        restartableFirst(MEMBER_LIST,
                new Func0<Observable<OpenResponse<ClazzMemberListResponse>>>() {
                    @Override
                    public Observable<OpenResponse<ClazzMemberListResponse>> call() {
                        return TApplication.getServerAPI().getClazzMemberList(request);

                    }
                },
                new NetCallBack<DeleteClazzMemberActivity, ClazzMemberListResponse>() {
                    @Override
                    public void callBack(DeleteClazzMemberActivity view, ClazzMemberListResponse response) {
                        // Matching uses ClazzMemberBean equality, so a stored selection is
                        // re-marked only if an equal bean appears in the new list; members that
                        // left the class are skipped.
                        ArrayList<ClazzMemberBean> memberSelect = ClazzUtils.getInstance().getSelectMember();
                        List<ClazzMemberBean> memberList = response.getMembers();
                        for(ClazzMemberBean member:memberSelect){
                            if(memberList.contains(member)){
                                memberList.get(memberList.indexOf(member)).setSelect(true);
                            }
                        }
                        view.initData(response);
                    }
                },new BaseToastNetError<DeleteClazzMemberActivity>());


    }

    /**
     * 得到班级信息
     */
    public void getMemberList(int clazzId) {
        // Each call builds a new request, so a reload always uses the latest class id.
        request = new BaseRequest<>();
        ClazzMemberListRequest params = new ClazzMemberListRequest();
        params.setClazzId(clazzId);
        request.setParams(params);
        start(MEMBER_LIST);
    }
    public void upShareSuccess(String shareType) {
        // The share type becomes the reason sent to the server, for example "SHAREPARENTSSUCCESS".
        mShareSuccessRequest = new BaseRequest<>();
        ShareSuccessBean shareSuccessBean = new ShareSuccessBean();
        shareSuccessBean.setAddIntegralReason(shareType);
        mShareSuccessRequest.setParams(shareSuccessBean);
        start(REQUEST_SHARE_SUCCESS);
    }
}
