/*
 * Uploads a new avatar and handles profile-update success for UserInfoActivity. upLoadAvatar
 * builds a signed multipart form with the user id and token, then compresses the selected images
 * asynchronously and adds each one as an "avatar" part. It stores the built form in body and
 * starts the restartable request registered in onCreate, whose factory reads body. On success the
 * picker selection is cleared and the returned avatar URL is written into the saved
 * UserInfoResponse.
 */
package com.open.parentmanager.business.more;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.baseandcommon.UpdateUserInfoPresenter;
import com.open.parentmanager.factory.bean.UpLoadResult;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.PictureCompressUtils;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.UploadFileRequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class UserInfoPresenter extends UpdateUserInfoPresenter<UserInfoActivity> {
    private static final int REQUEST_UPLOADAVATAR = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads body when the request starts, so body must be built before
        // start(REQUEST_UPLOADAVATAR) is called.
        restartableFirst(REQUEST_UPLOADAVATAR, new Func0<Observable<OpenResponse<UpLoadResult>>>() {
            @Override
            public Observable<OpenResponse<UpLoadResult>> call() {
                return TApplication.getServerAPI().uploadPic(body);
            }
        }, new NetCallBack<UserInfoActivity, UpLoadResult>() {
            @Override
            public void callBack(UserInfoActivity activity, UpLoadResult result) {
                ImagePicker.getInstance().clearSelectedImages();
                UserInfoResponse bean = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
                // Only the stored bean changes here. The activity already previews the local file.
                bean.getUser().setAvatar(result.getAvatar());
                PreferencesHelper.getInstance().saveBean(bean);
            }
        }, new BaseToastNetError());
    }

    @Override
    public void updateInfoSuccess(UserInfoActivity view, UserInfoResponse response) {
        // The base handling runs first, then the activity hides its loading view and reloads from
        // preferences.
        super.updateInfoSuccess(view, response);
        view.updateSuccess();
    }

    /**
     * Written by the compression callback and read by the request factory. Each new upload
     * replaces it.
     */
    private MultipartBody body;

    public void upLoadAvatar(String photoPathStr) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(TApplication.getInstance().getUid()));
        // The userId entry is passed to StrUtils.buildSign. The token is added as its own part
        // after signing.
        StrUtils.buildSign(builder, map);
        builder.addFormDataPart("token", TApplication.getInstance().token);
        upLoadAvatar(builder, REQUEST_UPLOADAVATAR);
    }

    private void upLoadAvatar(final MultipartBody.Builder builder, final int requestType){
        PictureCompressUtils.compressSelecterImager(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> images) {
                // Each compressed path becomes one "avatar" part, named by its path and sent as
                // image/png.
                for (int i = 0; i < images.size(); i++) {
                    final File file = new File(images.get(i));
                    RequestBody  fileBody= RequestBody.create(MediaType.parse("image/png"), file );
                    builder.addFormDataPart("avatar",images.get(i),
                            new UploadFileRequestBody(fileBody, new UploadFileRequestBody.ProgressListener(){
                                @Override
                                public void onProgress(long totalBytes, long remainingBytes, boolean done){
                                }
                            }));
                }
                // The body is built only after all parts are added, so the factory sends the
                // complete form.
                body = builder.build();
                // requestType is REQUEST_UPLOADAVATAR, the id registered in onCreate.
                start(requestType);
            }});
    }
}
