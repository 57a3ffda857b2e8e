/*
 * Backs the "mine" tab with four restartable requests registered in onCreate. Each request is
 * started by its id from a public method and answered through a NetCallBack to MineFragment, with
 * BaseToastNetError for failures. User info and constants are written to PreferencesHelper before
 * the fragment is told, so later reads such as getUserLevelList see the newest data. The avatar
 * upload reads avatarBody, which upLoadAvatar must build before it starts that request. The level
 * helpers search the saved level table in list order.
 */
package com.open.parentmanager.business.main;

import android.os.Bundle;

import com.open.parentmanager.BuildConfig;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.UserIDRequest;
import com.open.parentmanager.factory.bean.UpLoadResult;
import com.open.parentmanager.factory.bean.VersionInfo;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tpcommon.factory.bean.system.UserLevelBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.PreferencesHelper;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.functions.Func0;

/**
 * The "mine" tab: refreshes the user and the server constants (which hold the level table),
 * uploads a new avatar, and checks for a newer version.
 */
public class MinePresenter extends MPresenter<MineFragment> {
    /**
     * Ids for restartableFirst and start, and each names one request, so they must stay distinct
     * within this presenter.
     */
    private static final int REQUEST_USERINFO = 1;
    private static final int REQUEST_CONSTANT = 2;
    private static final int REQUEST_VERSION = 3;
    private static final int REQUEST_UPLOADAVATAR = 4;

    /**
     * Set by upLoadAvatar and read when REQUEST_UPLOADAVATAR runs, so it holds the picture built
     * last.
     */
    private MultipartBody avatarBody;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_USERINFO, new Func0<Observable<OpenResponse<UserInfoResponse>>>() {
            @Override
            public Observable<OpenResponse<UserInfoResponse>> call() {
                BaseRequest<UserIDRequest> request = new BaseRequest<>();
                // Sends the user id request that the login stored on TApplication.
                request.setParams(TApplication.getInstance().request);
                return TApplication.getServerAPI().getUserInfo(request);
            }
        }, new NetCallBack<MineFragment, UserInfoResponse>() {
            @Override
            public void callBack(MineFragment fragment, UserInfoResponse response) {
                // The token of the login stays when the answer carries none.
                UserInfoResponse saved = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
                if (response.getToken() == null && saved != null) response.setToken(saved.getToken());
                // The response is saved before the fragment is told, so the fragment and later
                // reads of the preferences see the same user.
                PreferencesHelper.getInstance().saveBean(response);
                fragment.onUserInfoSucceed(response);
            }
        }, new BaseToastNetError<MineFragment>());

        restartableFirst(REQUEST_CONSTANT, new Func0<Observable<OpenResponse<ServerConstant>>>() {
            @Override
            public Observable<OpenResponse<ServerConstant>> call() {
                return TApplication.getServerAPI().getConstantInfo(new BaseRequest());
            }
        }, new NetCallBack<MineFragment, ServerConstant>() {
            @Override
            public void callBack(MineFragment fragment, ServerConstant constant) {
                PreferencesHelper.getInstance().saveBean(constant);
                // This answer holds no user, so the fragment is redrawn with the user last saved
                // in the preferences.
                fragment.onUserInfoSucceed(PreferencesHelper.getInstance().getBean(UserInfoResponse.class));
            }
        }, new BaseToastNetError<MineFragment>());

        restartableFirst(REQUEST_VERSION, new Func0<Observable<OpenResponse<VersionInfo>>>() {
            @Override
            public Observable<OpenResponse<VersionInfo>> call() {
                return TApplication.getServerAPI().getVersion(new BaseRequest());
            }
        }, new NetCallBack<MineFragment, VersionInfo>() {
            @Override
            public void callBack(MineFragment fragment, VersionInfo versionInfo) {
                // Newer means a higher versionCode than this build: a server code of 12 against a
                // build of 11 shows the new version, while equal codes or a null answer give the
                // up-to-date toast.
                if (versionInfo != null && versionInfo.getVersionCode() > BuildConfig.VERSION_CODE) {
                    fragment.onNewVersion(versionInfo);
                } else {
                    fragment.showToast("已是最新版本");
                }
            }
        }, new BaseToastNetError<MineFragment>());

        restartableFirst(REQUEST_UPLOADAVATAR, new Func0<Observable<OpenResponse<UpLoadResult>>>() {
            @Override
            public Observable<OpenResponse<UpLoadResult>> call() {
                // Uses the body built by the latest upLoadAvatar call.
                return TApplication.getServerAPI().uploadPic(avatarBody);
            }
        }, new NetCallBack<MineFragment, UpLoadResult>() {
            @Override
            public void callBack(MineFragment fragment, UpLoadResult result) {
                // Only the avatar of the saved user changes, and when no user is saved the
                // fragment is still told that the upload worked.
                UserInfoResponse bean = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
                if (bean != null && bean.getUser() != null) {
                    bean.getUser().setAvatar(result.getAvatar());
                    PreferencesHelper.getInstance().saveBean(bean);
                }
                fragment.uploadAvatarSuccess();
            }
        }, new BaseToastNetError<MineFragment>());
    }

    /** Asks the server for the user and the constants; the page redraws with each answer. */
    public void getUserInfo() {
        // The two requests run independently, so their answers can come back in either order and
        // each one redraws the page.
        start(REQUEST_USERINFO);
        start(REQUEST_CONSTANT);
    }

    public void getVersion() {
        start(REQUEST_VERSION);
    }

    /** Uploads the picture at path as the user's avatar. */
    public void upLoadAvatar(String path) {
        // The form carries userId, token and the file under the part name "avatar", declared as
        // image/png, and String.valueOf writes "null" for a token that was never set.
        avatarBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userId", String.valueOf(TApplication.getInstance().getUid()))
                .addFormDataPart("token", String.valueOf(TApplication.getInstance().token))
                .addFormDataPart("avatar", new File(path).getName(),
                        RequestBody.create(MediaType.parse("image/png"), new File(path)))
                .build();
        start(REQUEST_UPLOADAVATAR);
    }

    /** The level table from the saved server constants, or null before they are loaded. */
    public List<UserLevelBean> getUserLevelList() {
        ServerConstant constant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        return constant == null ? null : constant.getUserLevel();
    }

    /** The level whose range holds the integral, or null. */
    public UserLevelBean getCurrentLevel(long integral) {
        List<UserLevelBean> levels = getUserLevelList();
        if (levels != null) {
            for (UserLevelBean level : levels) {
                // Both limits are inclusive: with ranges 0–100 and 101–300, an integral of 100
                // gives the first level and 101 the second, and where ranges overlap the first
                // match in list order wins.
                if (integral >= level.getLowerlimit() && integral <= level.getUpperlimit()) return level;
            }
        }
        return null;
    }

    /** The level with the given value, or null when there is none (the top level was reached). */
    public UserLevelBean getNextLevel(int value) {
        List<UserLevelBean> levels = getUserLevelList();
        if (levels != null) {
            for (UserLevelBean level : levels) {
                // Matches on each level's value field, not on its index in the list.
                if (level.getValue() == value) return level;
            }
        }
        return null;
    }
}
