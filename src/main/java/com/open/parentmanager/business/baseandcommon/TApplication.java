package com.open.parentmanager.business.baseandcommon;

import android.os.Build;
import android.widget.Toast;

import com.chenenyu.router.AppRouteTable;
import com.chenenyu.router.Router;
import com.chenenyu.router.TpcommonRouteTable;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.open.parentmanager.factory.UserIDRequest;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.utils.PreferencesHelper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: holds the logged-in user's request identity and token, the current class,
 * and the Retrofit client of {@link ServerAPI}.
 */
public class TApplication extends BaseApplication implements BaseApplication.AppSettingOption {
    /** The one setting that points every client at another server, e.g. "http://127.0.0.1:8080/". */
    public static final String ENDPOINT_PROPERTY = "parentmanager.endpoint";

    private static TApplication instance;
    private static ServerAPI serverAPI;

    /** The logged-in user's id; a userId of 0 means nobody is logged in. */
    public UserIDRequest request = new UserIDRequest(0);
    public String token;

    private String classId;
    private String className;
    private long clazzId;
    private int limitSize;

    public static TApplication getInstance() {
        return instance;
    }

    public static String getEndpoint() {
        return System.getProperty(ENDPOINT_PROPERTY, ServerAPI.ENDPOINT);
    }

    public static ServerAPI getServerAPI() {
        if (serverAPI == null) {
            serverAPI = new Retrofit.Builder()
                    .baseUrl(getEndpoint())
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ServerAPI.class);
        }
        return serverAPI;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        serverAPI = null;
        if ("robolectric".equals(Build.FINGERPRINT)) {
            // The host has no native libraries to load.
            SoLoader.setInTestMode();
        }
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        Router.addRouteTable(new TpcommonRouteTable());
        Router.addRouteTable(new AppRouteTable());
        // A user saved by an earlier login stays logged in.
        UserInfoResponse user = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        if (user != null && user.getUser() != null) {
            request = new UserIDRequest(user.getUser().getIdentification());
            token = user.getToken();
        }
    }

    @Override
    public long getUid() {
        return request.getUserId();
    }

    public boolean isLogined() {
        return PreferencesHelper.getInstance().isLogin();
    }

    public String getUserNickname() {
        UserInfoResponse user = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        return user == null || user.getUser() == null ? "" : user.getUser().getNickname();
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public long getClazzId() {
        return clazzId;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }

    @Override
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getLimitSize() {
        return limitSize;
    }

    public void setLimitSize(int limitSize) {
        this.limitSize = limitSize;
    }

    /** Sets the image picker to single or multiple selection, with at most limit images. */
    public void changePickerMode(boolean multiMode, int limit) {
        ImagePicker.getInstance().setMultiMode(multiMode);
        ImagePicker.getInstance().setSelectLimit(limit);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
