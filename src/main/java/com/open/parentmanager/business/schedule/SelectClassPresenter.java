/*
 * Registers one request under REQUEST_CLAZZES, whose answer UserSyllabusConfigHelper turns into
 * the full class list and the preselected subset, both kept in the base presenter's fields.
 * getData must run first, because it creates the helper that the callback and updateSubject both
 * use. Saving writes the selection back through that same helper and then hands the ids to the
 * activity.
 */
package com.open.parentmanager.business.schedule;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.register.SelectSubjectPresenter;
import com.open.parentmanager.factory.bean.UserClazzesResponse;
import com.open.parentmanager.helpers.UserSyllabusConfigHelper;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func0;

/**
 * Class version of the subject picker, for the timetable: lists the user's classes with the ones
 * already in the timetable settings selected, and saves the new selection there.
 */
public class SelectClassPresenter extends SelectSubjectPresenter<SelectClassActivity> {
    private static final int REQUEST_CLAZZES = 1;
    private UserSyllabusConfigHelper helper;

    @Override
    protected void registerAddAPI() {
        restartableFirst(REQUEST_CLAZZES, new Func0<Observable<OpenResponse<UserClazzesResponse>>>() {
            @Override
            public Observable<OpenResponse<UserClazzesResponse>> call() {
                return TApplication.getServerAPI().getUserClazzes(new BaseRequest());
            }
        }, new NetCallBack<SelectClassActivity, UserClazzesResponse>() {
            @Override
            public void callBack(SelectClassActivity activity, UserClazzesResponse response) {
                // A null class list is replaced with an empty one, so the helper gets a list
                // rather than null and the screen shows no classes.
                if (response.getClazzes() == null) response.setClazzes(new ArrayList<com.open.tplibrary.factory.bean.ClassBean>());
                subjectBeanList = helper.getAllClass(response);
                // The selection is taken from the helper right after getAllClass, so the full list
                // and the selection come from the same response.
                mSelceterSubject = helper.getmSelceterSubject();
                mSubjectRVAdapter.setNewData(subjectBeanList);
            }
        }, new BaseToastNetError<SelectClassActivity>());
    }

    /** Loads the user's classes; isMaster picks the head-teacher timetable's settings. */
    public void getData(boolean isMaster) {
        // Each call makes a new helper, so the latest isMaster decides which settings are read
        // here and which are saved later.
        helper = new UserSyllabusConfigHelper(isMaster);
        start(REQUEST_CLAZZES);
    }

    @Override
    protected void updateSubject(ArrayList<Integer> selectId) {
        // Only mSelceterSubject is written to the settings; selectId is just forwarded to the
        // activity with an empty course string.
        helper.saveSelceterSubject(mSelceterSubject);
        activity.updateSuccess(selectId, "");
    }
}
