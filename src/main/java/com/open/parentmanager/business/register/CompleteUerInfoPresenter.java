/*
 * Uploads the user's avatar as a multipart request and finishes profile completion for
 * CompleteUerInfoActivity. onCreate registers the upload as restartable request 1, whose factory
 * reads the body field when the request runs, so body must be built before start is called. The
 * public upLoadAvatar signs a userId parameter and adds the token, then the private overload adds
 * each compressed image and starts the request. Profile updates use the inherited updateInfo path,
 * and updateInfoSuccess saves the login flag before telling the activity.
 */
package com.open.parentmanager.business.register;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.baseandcommon.UpdateUserInfoPresenter;
import com.open.parentmanager.factory.bean.UpLoadResult;
import com.open.parentmanager.factory.bean.UpdateInfoBaseRequest;
import com.open.parentmanager.utils.UploadFileRequestBody;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.PictureCompressUtils;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class CompleteUerInfoPresenter extends UpdateUserInfoPresenter<CompleteUerInfoActivity> {
    private static final int REQUEST_UPLOADAVATAR = 1;
    private static final int REQUEST_UPDATEUSER = 2;
    BaseRequest<UpdateInfoBaseRequest> requestBean;
    /**
     * Assigned just before start(REQUEST_UPLOADAVATAR), so the registered factory sends the latest
     * form; each later upload replaces it.
     */
    private MultipartBody body;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Ties the request id to a factory, a success callback and an error handler that shows
        // network errors; the factory runs when start is called with this id.
        restartableFirst(REQUEST_UPLOADAVATAR, new Func0<Observable<OpenResponse<UpLoadResult>>>() {
                    @Override
                    public Observable<OpenResponse<UpLoadResult>> call() {
                        return TApplication.getServerAPI().uploadPic(body);
                    }
                },
                new NetCallBack<CompleteUerInfoActivity, UpLoadResult>() {
                    @Override
                    public void callBack(CompleteUerInfoActivity activity, UpLoadResult bean) {
                        DialogManager.dismissNetLoadingView();
                        // Success hides the loading view that the activity showed and clears the
                        // picker's selection so the next pick starts empty; the returned
                        // UpLoadResult is not read.
                        ImagePicker.getInstance().clearSelectedImages();
                    }
                },
                new BaseToastNetError());
    }

    public void upLoadAvatar(String path) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        HashMap<String, String> parmeter = new HashMap<>();
        // The user id comes from the shared request object on TApplication and is signed through
        // StrUtils.buildSign, then the token is added as a plain form field.
        parmeter.put("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
        StrUtils.buildSign(builder, parmeter);
        builder.addFormDataPart("token", TApplication.getInstance().token);
        upLoadAvatar(builder, REQUEST_UPLOADAVATAR);
    }

    @Override
    public void updateInfoSuccess(CompleteUerInfoActivity activity, UserInfoResponse bean) {
        super.updateInfoSuccess(activity,bean);
        // The login is marked complete in preferences once the profile is saved, before the
        // activity moves on to the main screen.
        PreferencesHelper.getInstance().saveLogin(true);
        activity.upSuccess();
    }

    private void upLoadAvatar(final MultipartBody.Builder builder, final int requestType) {
        PictureCompressUtils.compressSelecterImager(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> imgs) {
                // Each compressed path becomes an "avatar" part with type image/png; the empty
                // progress listener ignores upload progress.
                for (int i = 0; i < imgs.size(); i++) {
                    File file = new File(imgs.get(i));
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                    builder.addFormDataPart("avatar", imgs.get(i), new UploadFileRequestBody(fileBody, new UploadFileRequestBody.ProgressListener() {
                        @Override
                        public void onProgress(long progress, long total, boolean done) {
                        }
                    }));
                }
                // The body is built and the request started inside the compression callback, so
                // the upload does not begin until compression has finished.
                body = builder.build();
                start(requestType);
            }
        });
    }
}
