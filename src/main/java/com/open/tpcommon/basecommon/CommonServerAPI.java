package com.open.tpcommon.basecommon;

import com.open.tpcommon.business.wrong.WrongCommentRequest;
import com.open.tpcommon.business.wrong.WrongQuestionListResponse;
import com.open.tpcommon.factory.LimitSizeBean;
import com.open.tpcommon.factory.bean.AddClickCountRequest;
import com.open.tpcommon.factory.bean.BannerEntity;
import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.ShareSuccessBean;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.factory.bean.msg.MsgNotifyBean;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tpcommon.factory.bean.speak.Reply;
import com.open.tpcommon.factory.bean.speak.Reply1ListBean;
import com.open.tpcommon.factory.bean.speak.Reply2ListBean;
import com.open.tpcommon.factory.bean.system.UserLevelBean;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ReportRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The calls shared by the common screens, on {@link HttpMethods}'s endpoint. Every POST takes a JSON
 * BaseRequest ({"params": ...}) and answers an OpenResponse ({"code", "message", "data"}). Paths are
 * relative to the endpoint; where the app's own ServerAPI has the same call, the path is the same.
 */
public interface CommonServerAPI {

    /** A finished invite share; the server adds the user's points for it. */
    @POST("business/integral/shareSuccess.json")
    Observable<OpenResponse> upShareSuccess(@Body BaseRequest<ShareSuccessBean> request);

    /** Reports a post (ReportRequest: topicId, userId). */
    @POST("business/topic/report.json")
    Observable<OpenResponse> reportSpeak(@Body BaseRequest<ReportRequest> request);

    /** The banners for BaseRequestBean.positionStr (all of them when it is absent). */
    @POST("business/banner/list.json")
    Observable<OpenResponse<List<BannerEntity>>> getBannerList(@Body BaseRequest request);

    /** Counts a tap on a banner. */
    @POST("business/banner/addClickCount.json")
    Observable<OpenResponse> addClickCount(@Body BaseRequest<AddClickCountRequest> request);

    /** The upload limit. */
    @POST("system/limitSize.json")
    Observable<OpenResponse<LimitSizeBean>> getLimitSize(@Body BaseRequest request);

    /** Likes a wrong question. */
    @POST("business/wrongtitlelike/like.json")
    Observable<OpenResponse> wrongDoLike(@Body BaseRequest<WrongCommentRequest> request);

    /** Fetches a file (e.g. a voice note) by its full or endpoint-relative URL. */
    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    // ---- the calls of the common screens (business.*): params are the JSON the screens post ----

    /** A class's homework, paged (param: clazzId). */
    @POST("business/homeworkpublish/clazzHomework.json")
    Observable<OpenResponse<OpenListBean<HomeListEntity>>> getClazzHomeworkList(@Body BaseRequest request);

    /** One homework (identification, clazzId). */
    @POST("business/homeworkpublish/getById.json")
    Observable<OpenResponse<HomeListEntity>> getHomeworkDetail(@Body BaseRequest request);

    /** Signs a homework for the user (identification, clazzId); answers the signed homework. */
    @POST("business/homeworkpublish/sign.json")
    Observable<OpenResponse<HomeListEntity>> signHomework(@Body BaseRequest request);

    /** A class's notices, paged (param: clazzId). */
    @POST("business/clazzNotice/page.json")
    Observable<OpenResponse<OpenListBean<ClazzNotify>>> getClazzNoticeList(@Body BaseRequest request);

    /** One notice (noticeId). */
    @POST("business/clazzNotice/get.json")
    Observable<OpenResponse<ClazzNotify>> getClazzNotice(@Body BaseRequest request);

    /** Signs a notice for the user (noticeId); answers the signed notice. */
    @POST("business/clazzNotice/sign.json")
    Observable<OpenResponse<ClazzNotify>> signNotice(@Body BaseRequest request);

    /** The user's messages of one type, paged (param: type SIGN, COMMENT, LIKE or SYSTEM). */
    @POST("business/message/page.json")
    Observable<OpenResponse<OpenListBean<MsgNotifyBean>>> getMsgList(@Body BaseRequest request);

    /** A class's wrong questions, paged (param: clazzGroupId). */
    @POST("business/wrongtitle/getByClazzGroup.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getClazzWrongList(@Body BaseRequest request);

    /** The wrong questions the user collected, paged. */
    @POST("business/wrongtitle/myCollect.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getWrongCollectList(@Body BaseRequest request);

    /** The posts of a circle, paged (param: crowdId). */
    @POST("business/topic/page.json")
    Observable<OpenResponse<BroadSpeakListBean>> getSpeakList(@Body BaseRequest request);

    /** The user's own posts, paged. */
    @POST("business/topic/myTopic.json")
    Observable<OpenResponse<BroadSpeakListBean>> getMySpeakList(@Body BaseRequest request);

    /** The posts the user collected, paged. */
    @POST("business/topic/topicICollect.json")
    Observable<OpenResponse<BroadSpeakListBean>> getMyCollectList(@Body BaseRequest request);

    /** How many posts of a circle are newer than an order (crowdId, orderList). */
    @POST("business/topic/getNewestCount.json")
    Observable<OpenResponse<Integer>> getNewSpeakCount(@Body BaseRequest request);

    /** One post (identification: the topic id). */
    @POST("business/topic/get.json")
    Observable<OpenResponse<BroadSpeak>> getSpeak(@Body BaseRequest request);

    /** Likes a post (topicId). */
    @POST("business/topic/like.json")
    Observable<OpenResponse<Object>> likeSpeak(@Body BaseRequest request);

    /** Collects a post (topicId, status 1) or drops it from the collection (status 0). */
    @POST("business/topic/collect.json")
    Observable<OpenResponse<Object>> collectSpeak(@Body BaseRequest request);

    /** The comments of a post, by TwoFrontPagerAble (param: topicId). */
    @POST("business/comment/page.json")
    Observable<OpenResponse<Reply1ListBean>> getCommentList(@Body BaseRequest request);

    /** One comment (identification: the comment id). */
    @POST("business/comment/get.json")
    Observable<OpenResponse<Reply1>> getComment(@Body BaseRequest request);

    /** The replies of a comment, by TwoFrontPagerAble (param: parentCommentId). */
    @POST("business/comment/commentDetailPage.json")
    Observable<OpenResponse<Reply2ListBean>> getReplyList(@Body BaseRequest request);

    /** Comments on a post (topicId, content), or replies to a comment (+ parentCommentId, replyUserId). */
    @POST("business/comment/add.json")
    Observable<OpenResponse<Object>> addComment(@Body BaseRequest request);

    /** The user's own comments, paged. */
    @POST("business/comment/myComment.json")
    Observable<OpenResponse<OpenListBean<Reply>>> getMyCommentList(@Body BaseRequest request);

    /** The levels of the users' points. */
    @POST("system/userLevel.json")
    Observable<OpenResponse<List<UserLevelBean>>> getUserLevelList(@Body BaseRequest request);
}
