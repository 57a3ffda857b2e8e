/*
 * Drives course selection by filling the shared subject grid from a course helper and sending new
 * course names to the server. getData must run after the parent's onCreate, because it pushes the
 * helper's lists into the adapter that onCreate builds. Adding a course shows a loading view,
 * stores the request in a field and starts the restartable registered in registerAddAPI; a
 * successful reply goes to the parent's addSubjectSuccess. On submit the chosen ids either go to
 * the server through updateInfo or are returned at once and saved through the helper.
 */
package com.open.parentmanager.business.register;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.AddCourseResponse;
import com.open.parentmanager.factory.bean.UpdateInfoCourseRequest;
import com.open.parentmanager.helpers.SelectAndAddCourseHelper;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.bean.SeleterAddBaseBean;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func0;

public class SelectCoursePresenter extends SelectSubjectPresenter<SelectCourseActivity> {

    private SelectAndAddCourseHelper dataHelper;
    private BaseRequest<AddCourseResponse> request;
    /**
     * Restartable id: start in addSubject only triggers the request registered under this same
     * value in registerAddAPI.
     */
    final int ADD_SUBJECT = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * Replaces the parent's full and selected lists with the helper's lists and gives the full
     * list to the adapter, so the parent's click handler and the adapter index the same list.
     */
    public void getData(boolean isupdate) {
        dataHelper = new SelectAndAddCourseHelper(isupdate);
        subjectBeanList = dataHelper.getSubjectBeanList();
        mSelceterSubject = dataHelper.getSelceterSubject();
        mSubjectRVAdapter.setNewData(subjectBeanList);
    }

    @Override
    protected void onTakeView(SelectCourseActivity activity) {
        super.onTakeView(activity);
    }

    @Override
    public void addSubject(String newSubject) {
        DialogManager.showNetLoadingView(activity);
        request = new BaseRequest<>();
        // The request body pairs the typed name with the stored user's identification, turned into
        // a string by concatenating it with "".
        AddCourseResponse addcouresBean = new AddCourseResponse(newSubject, PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUser().getIdentification() + "");
        request.setParams(addcouresBean);
        // The request is kept in a field because the factory in registerAddAPI reads it only when
        // this restartable runs.
        start(ADD_SUBJECT);

    }

    @Override
    protected void registerAddAPI() {
        // Registered once from the parent's onCreate; errors go to BaseToastNetError, which leaves
        // the loading view to that handler.
        restartableFirst(ADD_SUBJECT, new Func0<Observable<OpenResponse<CourseBean>>>() {
            @Override
            public Observable<OpenResponse<CourseBean>> call() {
                return TApplication.getServerAPI().addCourse(request);
            }
        }, new NetCallBack<SelectCourseActivity, CourseBean>() {
            @Override
            public void callBack(SelectCourseActivity v, CourseBean response) {
                addSubjectSuccess(response);
            }
        }, new BaseToastNetError());
    }

    @Override
    protected void saveNewCreateCoures(SeleterAddBaseBean newSubjectData) {
        // Uses the helper created in getData, so a course can only be saved after getData has run.
        dataHelper.saveNewCreateCoures((CourseBean) newSubjectData);
    }

    @Override
    protected void updateSubject(ArrayList<Integer> selectId) {
        // The activity decides whether the selection must be saved on the server or only handed
        // back to the caller.
        if (activity.isUpdateNet()) {
            UpdateInfoCourseRequest updateInfoRequest = new UpdateInfoCourseRequest();

            updateInfoRequest.setUserId(PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUser().getIdentification() + "");
            updateInfoRequest.setCourse(selectId);

            DialogManager.showNetLoadingView(activity);
            updateInfo(updateInfoRequest);
        } else {
            // The local path returns an empty display string instead of the joined names built by
            // the parent.
            activity.updateSuccess(selectId, "");
            dataHelper.saveSelceterSubject(mSelceterSubject);
        }
    }


    /**
     * Empty because the lists come from getData, not from the parent's onCreate hook.
     */
    @Override
    protected void initData() {
    }

}
