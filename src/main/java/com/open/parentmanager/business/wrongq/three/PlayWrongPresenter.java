/*
 * onCreate registers six requests, one per REQUEST_ constant. Each factory reads fields set just
 * before start: listCall and listFlag, detailRequest, the pager of loadMoreContainer,
 * commentRequest (shared by comment and like), and collectRequest with collectStatus. The public
 * methods fill those fields and start the matching request, and the callbacks report back to
 * PlayWrongActivity. Explanation archives work outside that scheme: unZipFile finds a local file
 * or a cached download, downloadZip fetches a missing one into the cache and then notifies the
 * activity, and saveWrongTitlePlay posts play statistics directly.
 */
package com.open.parentmanager.business.wrongq.three;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.group.LikeRequest;
import com.open.parentmanager.factory.bean.wrongq.WrongComment;
import com.open.parentmanager.factory.bean.wrongq.WrongCommentEntity;
import com.open.parentmanager.factory.bean.wrongq.WrongCommentRequest;
import com.open.parentmanager.factory.bean.wrongq.WrongListRequest;
import com.open.parentmanager.factory.wrong.WrongTongjiBean;
import com.open.parentmanager.factory.wrong.WrongTongjiRequest;
import com.open.tpcommon.business.wrong.WrongQuestionListResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.wrong.WrongDetailRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * The full-screen wrong-question player: loads the questions to swipe through (the class's, the
 * user's own around one question, the pushed ones, or one question), their comments, comments,
 * likes and collects them, and fetches the explanation archives it plays.
 */
public class PlayWrongPresenter extends MPresenter<PlayWrongActivity> {
    private static final int REQUEST_LIST = 1;
    private static final int REQUEST_DETAIL = 2;
    private static final int REQUEST_COMMENT_LIST = 3;
    private static final int REQUEST_COMMENT = 4;
    private static final int REQUEST_LIKE = 5;
    private static final int REQUEST_COLLECT = 6;

    /**
     * Holds the comment pager. setLoadMoreContainer must set it before getCommentList, because
     * that request and its callbacks use it.
     */
    public OpenLoadMoreDefault<WrongCommentRequest, WrongComment> loadMoreContainer;

    /**
     * The list factory chosen by the last startList. REQUEST_LIST's factory delegates to it, so
     * the three list methods share one registered request.
     */
    private Func0<Observable<OpenResponse<WrongQuestionListResponse>>> listCall;
    /** 1 when the list asked for is a first load around a question (the view marks it). */
    private int listFlag;
    /**
     * Set by getClazzWrongDetail just before REQUEST_DETAIL starts.
     */
    private BaseRequest<WrongDetailRequest> detailRequest;
    /**
     * Shared by comment and doLike. Each overwrites it right before starting its own request, so
     * it always holds the latest one.
     */
    private BaseRequest<WrongCommentRequest> commentRequest;
    private BaseRequest<LikeRequest> collectRequest;
    /**
     * The status sent by the last doCollect. It is handed back on success, so the activity knows
     * whether the question was collected or uncollected.
     */
    private int collectStatus;

    public void setLoadMoreContainer(OpenLoadMoreDefault loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                // Resolved through listCall only when the request runs, so whichever list method
                // ran last decides the endpoint.
                return listCall.call();
            }
        }, new NetCallBack<PlayWrongActivity, WrongQuestionListResponse>() {
            @Override
            public void callBack(PlayWrongActivity activity, WrongQuestionListResponse response) {
                List<WrongDetailEntity> list = response.getPager();
                // A missing or empty page triggers both onFailed and onEmptyView. Otherwise the
                // list goes to the activity together with listFlag.
                if (list == null || list.isEmpty()) {
                    activity.onFailed();
                    activity.onEmptyView();
                } else {
                    activity.onSucceed(list, listFlag);
                }
            }
        }, new BaseToastNetError<PlayWrongActivity>() {
            @Override
            public void call(PlayWrongActivity activity, Throwable throwable) {
                super.call(activity, throwable);
                activity.onFailed();
            }
        });

        restartableFirst(REQUEST_DETAIL, new Func0<Observable<OpenResponse<WrongDetailEntity>>>() {
            @Override
            public Observable<OpenResponse<WrongDetailEntity>> call() {
                return TApplication.getServerAPI().getWrongTitleDetail(detailRequest);
            }
        }, new NetCallBack<PlayWrongActivity, WrongDetailEntity>() {
            @Override
            public void callBack(PlayWrongActivity activity, WrongDetailEntity entity) {
                // The single question is wrapped as a one-item list and passed through the
                // onSucceed overload that takes no flag.
                activity.onSucceed(Collections.singletonList(entity));
            }
        }, new BaseToastNetError<PlayWrongActivity>() {
            @Override
            public void call(PlayWrongActivity activity, Throwable throwable) {
                super.call(activity, throwable);
                // The detail failure calls onFailed(0), unlike the list's onFailed().
                activity.onFailed(0);
            }
        });

        restartableFirst(REQUEST_COMMENT_LIST, new Func0<Observable<OpenResponse<WrongCommentEntity>>>() {
            @Override
            public Observable<OpenResponse<WrongCommentEntity>> call() {
                BaseRequest<PagerAble> request = new BaseRequest<>();
                // The body is the container's pager, whose param getCommentList has just set to
                // the question id.
                request.setParams(loadMoreContainer.pagerAble);
                return TApplication.getServerAPI().getWrongCommentList(request);
            }
        }, new NetCallBack<PlayWrongActivity, WrongCommentEntity>() {
            @Override
            public void callBack(PlayWrongActivity activity, WrongCommentEntity entity) {
                // The container is reset with fixNumAndClear and then given the page; only after
                // that is the activity told to redraw.
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(entity.getPager());
                activity.updateList();
            }
        }, new BaseToastNetError<PlayWrongActivity>() {
            @Override
            public void call(PlayWrongActivity activity, Throwable throwable) {
                super.call(activity, throwable);
                // After the default toast, the container is told the load failed.
                loadMoreContainer.loadMoreError();
            }
        });

        restartableFirst(REQUEST_COMMENT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().wrongComment(commentRequest);
            }
        }, new NetCompleteBack<PlayWrongActivity>() {
            @Override
            public void onComplete(PlayWrongActivity activity, OpenResponse response) {
                activity.addCommentSuccess();
            }
        }, new BaseToastNetError<PlayWrongActivity>());

        restartableFirst(REQUEST_LIKE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                // Likes reuse commentRequest, which doLike filled with the question id alone.
                return TApplication.getServerAPI().wrongDoLike(commentRequest);
            }
        }, new NetCompleteBack<PlayWrongActivity>() {
            @Override
            public void onComplete(PlayWrongActivity activity, OpenResponse response) {
                // Both activity callbacks run, in this order.
                activity.onPraiseSucceed();
                activity.onPraiseSuccess();
            }
        }, new BaseToastNetError<PlayWrongActivity>());

        restartableFirst(REQUEST_COLLECT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().addCollect(collectRequest);
            }
        }, new NetCompleteBack<PlayWrongActivity>() {
            @Override
            public void onComplete(PlayWrongActivity activity, OpenResponse response) {
                activity.onCollectSucceed(collectStatus);
            }
        }, new BaseToastNetError<PlayWrongActivity>());
    }

    private void startList(final Func0<Observable<OpenResponse<WrongQuestionListResponse>>> call, int flag) {
        listCall = call;
        listFlag = flag;
        start(REQUEST_LIST);
    }

    /**
     * Builds the paged body for the around-a-question endpoints: page number and size go on the
     * pager, and identification, isNeedSelf and order go in a map filter. For example, (1, 10, 42,
     * 1, "gt") gives page 1 of size 10 with the filter {identification=42, isNeedSelf=1,
     * order=gt}.
     */
    private BaseRequest<PagerAble<Map<String, Object>>> around(int pageNumber, int pageSize, int identification, int isNeedSelf, String order) {
        Map<String, Object> filter = new HashMap<>();
        filter.put("identification", identification);
        filter.put("isNeedSelf", isNeedSelf);
        filter.put("order", order);
        PagerAble<Map<String, Object>> pager = new PagerAble<>();
        pager.pageNumber = pageNumber;
        pager.pageSize = pageSize;
        pager.setParam(filter);
        BaseRequest<PagerAble<Map<String, Object>>> request = new BaseRequest<>();
        request.setParams(pager);
        return request;
    }

    /** The user's own wrong questions after ("gt") or before ("lt") the one given. */
    public void getSelfWrongTitleList(int pageNumber, int pageSize, int identification, int isNeedSelf, String order) {
        // The request is captured as final so the factory can send it whenever REQUEST_LIST runs;
        // isNeedSelf also becomes listFlag.
        final BaseRequest request = around(pageNumber, pageSize, identification, isNeedSelf, order);
        startList(new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                return TApplication.getServerAPI().getSelfWrongTitleList(request);
            }
        }, isNeedSelf);
    }

    /** The wrong questions pushed from other classes, after or before the one given. */
    public void getPushADWrongTitleList(int pageNumber, int pageSize, int identification, int isNeedSelf, String order) {
        // Same body as the self list but sent to the push endpoint, again with isNeedSelf as
        // listFlag.
        final BaseRequest request = around(pageNumber, pageSize, identification, isNeedSelf, order);
        startList(new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                return TApplication.getServerAPI().getPushWrongList(request);
            }
        }, isNeedSelf);
    }

    /** A page of the class's wrong questions. */
    public void getWrongTitleClazzList(String clazzId, int pageNumber, int pageSize) {
        WrongListRequest filter = new WrongListRequest();
        filter.setClazzGroupId(clazzId);
        PagerAble<WrongListRequest> pager = new PagerAble<>();
        pager.pageNumber = pageNumber;
        pager.pageSize = pageSize;
        pager.setParam(filter);
        final BaseRequest<PagerAble> request = new BaseRequest<>();
        request.setParams(pager);
        // Flag 0, since this is a plain page of the class rather than a load around one question.
        startList(new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                return TApplication.getServerAPI().getByClazzGroup(request);
            }
        }, 0);
    }

    /** One wrong question of the class. */
    public void getClazzWrongDetail(int identification, long clazzId) {
        WrongDetailRequest request = new WrongDetailRequest();
        request.setIdentification(identification);
        detailRequest = new BaseRequest<>();
        detailRequest.setParams(request);
        start(REQUEST_DETAIL);
    }

    /** The explanation recorded on this device: its archive and picture, as one question. */
    public List<WrongDetailEntity> getLocalWrongList(String zipPath, String picPath, int width, int height) {
        // Builds the entity as JSON and converts it with Gson, so fields not set here keep Gson's
        // defaults. The picture path serves as both url and thu_url, and status and viewStatus are
        // fixed to 1 and "SELF".
        JsonObject picture = new JsonObject();
        picture.addProperty("url", picPath);
        picture.addProperty("thu_url", picPath);
        picture.addProperty("width", width);
        picture.addProperty("height", height);
        JsonArray pictures = new JsonArray();
        pictures.add(picture);
        JsonObject entity = new JsonObject();
        entity.addProperty("status", 1);
        entity.addProperty("viewStatus", "SELF");
        entity.addProperty("zipUrl", zipPath);
        entity.add("pictures", pictures);
        List<WrongDetailEntity> list = new ArrayList<>();
        list.add(new Gson().fromJson(entity, WrongDetailEntity.class));
        return list;
    }

    /** Where the archive at url is kept on this device. */
    private static File cacheFile(Context context, String url) {
        // Cached archives live under cacheDir/wrongzip; mkdirs does nothing harmful when the
        // folder already exists.
        File dir = new File(context.getCacheDir(), "wrongzip");
        dir.mkdirs();
        try {
            // The file name is the MD5 of the URL's UTF-8 bytes, written as 32 lowercase hex
            // digits zero-padded by %032x, so one URL always maps to one file. If the digest
            // throws, the hex of the String hash is used instead.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(Charset.forName("UTF-8")));
            return new File(dir, String.format("%032x", new BigInteger(1, md5)) + ".zip");
        } catch (Exception e) {
            return new File(dir, Integer.toHexString(url.hashCode()) + ".zip");
        }
    }

    /** The archive to play: the local file itself, or the downloaded copy of a URL; null if none yet. */
    public File unZipFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) return null;
        // Any path not starting with "http" (a prefix that also covers https) is treated as a
        // local path and returned only if the file exists.
        if (!path.startsWith("http")) {
            File local = new File(path);
            return local.exists() ? local : null;
        }
        File cached = cacheFile(context, path);
        // A zero-length cached file counts as absent, so an empty leftover is never played.
        return cached.exists() && cached.length() > 0 ? cached : null;
    }

    /** Downloads the archive at url, then has the activity play it. */
    public void downloadZip(final String url, final PlayWrongActivity activity) {
        final File target = cacheFile(activity, url);
        Observable.fromCallable(new java.util.concurrent.Callable<File>() {
            @Override
            public File call() throws IOException {
                // The body goes to a .part file that is renamed only after a full copy, so
                // unZipFile, which checks only the final name, never sees a half-written archive.
                File part = new File(target.getPath() + ".part");
                // Each download uses a new OkHttpClient, and try-with-resources closes the
                // response and streams even when copying throws.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx status or a missing body fails the observable, which ends in the
                    // failure toast.
                    if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                    }
                }
                // A false return from renameTo is turned into an error, so the subscriber never
                // gets a file that is not there.
                if (!part.renameTo(target)) throw new IOException("cannot keep " + target);
                return target;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // The activity is told only while it is still running. It gets the URL,
                        // which unZipFile maps back to this cached file.
                        if (!activity.isFinishing()) activity.setZipPath(1, url);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        TApplication.getInstance().showToast("讲解下载失败");
                    }
                });
    }

    /** The first page of the comments of the wrong question. */
    public void getCommentList(String wrongId) {
        WrongCommentRequest request = new WrongCommentRequest();
        request.wrongTitleId = wrongId;
        // Sets the filter on the container's shared pager, which the REQUEST_COMMENT_LIST factory
        // reads when it runs.
        loadMoreContainer.pagerAble.setParam(request);
        start(REQUEST_COMMENT_LIST);
    }

    public void comment(String clazzId, String wrongId, String content, String parentCommentId, String replyCommentId) {
        WrongCommentRequest request = new WrongCommentRequest();
        request.clazzId = clazzId;
        request.wrongTitleId = wrongId;
        request.content = content;
        request.parentCommentId = parentCommentId;
        request.replyCommentId = replyCommentId;
        commentRequest = new BaseRequest<>();
        commentRequest.setParams(request);
        start(REQUEST_COMMENT);
    }

    /** Likes the question once; the view counts it when the server agrees. */
    public void doLike(WrongDetailEntity entity, TextView view) {
        // A null entity, or a hasLike other than 0, returns before any request, so an
        // already-liked question sends nothing.
        if (entity == null || entity.getHasLike() != 0) return;
        WrongCommentRequest request = new WrongCommentRequest();
        request.wrongTitleId = String.valueOf(entity.getIdentification());
        commentRequest = new BaseRequest<>();
        commentRequest.setParams(request);
        start(REQUEST_LIKE);
    }

    /** Collects (status 1) or uncollects (0) the question for the user. */
    public void doCollect(String userId, String clazzId, String wrongId, int status, String type) {
        LikeRequest request = new LikeRequest();
        // Long.parseLong and Integer.parseInt throw NumberFormatException on a non-numeric id,
        // before collectStatus or collectRequest is changed.
        request.setUserId(Long.parseLong(userId));
        request.setTopicId(Integer.parseInt(wrongId));
        request.setAdd(status);
        collectStatus = status;
        collectRequest = new BaseRequest<>();
        collectRequest.setParams(request);
        start(REQUEST_COLLECT);
    }

    /** Sends the saved play records (a JSON list of WrongTongjiBean); the activity drops those the server took. */
    public void saveWrongTitlePlay(String wrongStr, final PlayWrongActivity activity) {
        // A JSON null or an empty list sends nothing, and malformed JSON makes Gson throw here,
        // before any request.
        final List<WrongTongjiBean> list = new Gson().fromJson(wrongStr, new TypeToken<List<WrongTongjiBean>>() {}.getType());
        if (list == null || list.isEmpty()) return;
        WrongTongjiRequest request = new WrongTongjiRequest();
        request.setWrongTitlePlayList(list);
        BaseRequest<WrongTongjiRequest> body = new BaseRequest<>();
        body.setParams(request);
        TApplication.getServerAPI().saveWrongTitlePlay(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpenResponse>() {
                    @Override
                    public void call(OpenResponse response) {
                        // Only a 200 reply reports list.size(), the number of records sent in this
                        // call.
                        if (response.getCode() == 200) activity.onWrongPlaySaved(list.size());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // kept for the next pause
                    }
                });
    }

    /** One record of how long the user played a question, for the play statistics. */
    public WrongTongjiBean getWrongTongjiBean(long userId, long wrongTitleId, String playTime, String videoTime,
                                              long likeCount, long commentCount) {
        WrongTongjiBean bean = new WrongTongjiBean();
        bean.setUserId(userId);
        bean.setWrongTitleId(wrongTitleId);
        bean.setPlayTime(playTime);
        bean.setWrongTitleVideoTime(videoTime);
        bean.setLikeCount(likeCount);
        bean.setCommentCount(commentCount);
        // The class id comes from the application's current class, not from a parameter.
        bean.setClazzGroupId(TApplication.getInstance().getClassId());
        return bean;
    }
}
