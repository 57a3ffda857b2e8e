/*
 * Declares the app's HTTP client contract as a Retrofit interface, where each abstract method maps
 * one server endpoint to a Java call and Retrofit generates the implementation at runtime. Nearly
 * every method is a POST whose JSON body is a BaseRequest envelope around an endpoint-specific
 * payload, or a raw BaseRequest when no payload type is given. The reply arrives as an RxJava 1
 * Observable of OpenResponse, typed by its data where the server returns some and untyped where
 * only status matters. The exceptions are multipart uploads that take an OkHttp MultipartBody
 * directly, the captcha call that yields raw bytes, and two streaming GET downloads that return a
 * plain Call. No state is shared between calls; each invocation builds and sends one independent
 * request when subscribed or executed.
 */
package com.open.parentmanager.business.baseandcommon;

import com.open.parentmanager.business.homework.HomeListResponse;
import com.open.parentmanager.factory.ToUserIDRequest;
import com.open.parentmanager.factory.UserIDRequest;
import com.open.parentmanager.factory.bean.AddClazzRequest;
import com.open.parentmanager.factory.bean.AddCommentRequest;
import com.open.parentmanager.factory.bean.AddCourseResponse;
import com.open.parentmanager.factory.bean.AllVideoResponse;
import com.open.parentmanager.factory.bean.BindJPushBean;
import com.open.parentmanager.factory.bean.GetCodeRequest;
import com.open.parentmanager.factory.bean.HomeListEntity;
import com.open.parentmanager.factory.bean.HomeWorkDetailRequest;
import com.open.parentmanager.factory.bean.HomeworkCountBean;
import com.open.parentmanager.factory.bean.HomewrokCountEntitiy;
import com.open.parentmanager.factory.bean.LessonAllNoteListResponse;
import com.open.parentmanager.factory.bean.LessonNoteListResponse;
import com.open.parentmanager.factory.bean.LessonNotesBean;
import com.open.parentmanager.factory.bean.NotepadListRequest;
import com.open.parentmanager.factory.bean.ParentMainPageBean;
import com.open.parentmanager.factory.bean.PhoneLoginRequest;
import com.open.parentmanager.factory.bean.PhoneRegisterRequest;
import com.open.parentmanager.factory.bean.QQLoginRequest;
import com.open.parentmanager.factory.bean.RegistJPushBean;
import com.open.parentmanager.factory.bean.ReplacePWDRequest;
import com.open.parentmanager.factory.bean.ResultSMSCode;
import com.open.parentmanager.factory.bean.SaveScheduleRequest;
import com.open.parentmanager.factory.bean.UpLoadResult;
import com.open.parentmanager.factory.bean.UpdateInfoBaseRequest;
import com.open.parentmanager.factory.bean.UserClazzesResponse;
import com.open.parentmanager.factory.bean.UserIdWithIdRequest;
import com.open.parentmanager.factory.bean.UserSyllabusConfigRequestBean;
import com.open.parentmanager.factory.bean.UserSyllabusConfigResponse;
import com.open.parentmanager.factory.bean.VersionInfo;
import com.open.parentmanager.factory.bean.clazz.BindPhoneRequest;
import com.open.parentmanager.factory.bean.clazz.ClazzContentBean;
import com.open.parentmanager.factory.bean.clazz.ClazzIdRequest;
import com.open.parentmanager.factory.bean.clazz.ClazzMemberListRequest;
import com.open.parentmanager.factory.bean.clazz.ClazzMemberListResponse;
import com.open.parentmanager.factory.bean.clazz.JoinClazzRequest;
import com.open.parentmanager.factory.bean.clazz.SearchClazzRequest;
import com.open.parentmanager.factory.bean.clazz.UpdateRemarkRequset;
import com.open.parentmanager.factory.bean.clazz.UpdateUserNikeRequset;
import com.open.parentmanager.factory.bean.group.Comment2ListRequest;
import com.open.parentmanager.factory.bean.group.CommentListRequest;
import com.open.parentmanager.factory.bean.group.LikeRequest;
import com.open.parentmanager.factory.bean.group.ReplyListBean;
import com.open.parentmanager.factory.bean.group.SpeakListRequest;
import com.open.parentmanager.factory.bean.group.SpeakNewCountRequest;
import com.open.parentmanager.factory.bean.message.CommentNotifyRequest;
import com.open.parentmanager.factory.bean.message.NoticeCom2ListRequest;
import com.open.parentmanager.factory.bean.message.NoticeComListRequest;
import com.open.parentmanager.factory.bean.message.NoticeComment2ListBean;
import com.open.parentmanager.factory.bean.message.NoticeCommentListBean;
import com.open.parentmanager.factory.bean.message.NoticeIdRequest;
import com.open.parentmanager.factory.bean.message.NoticeRemindPointBean;
import com.open.parentmanager.factory.bean.message.NoticeRemindPointRequest;
import com.open.parentmanager.factory.bean.message.ReceiveNotifyList;
import com.open.parentmanager.factory.bean.message.SendNotifyList;
import com.open.parentmanager.factory.bean.message.SignedList;
import com.open.parentmanager.factory.bean.message.SystemMsgList;
import com.open.parentmanager.factory.bean.schedule.ClazzSyllabusDetailRequest;
import com.open.parentmanager.factory.bean.schedule.ClazzSyllabusDetailResponse;
import com.open.parentmanager.factory.bean.schedule.SchedlueTimeBean;
import com.open.parentmanager.factory.bean.schedule.ScheduleTeachRequest;
import com.open.parentmanager.factory.bean.schedule.ScheduleTimeRequest;
import com.open.parentmanager.factory.bean.schedule.ScheuleTeachResponse;
import com.open.parentmanager.factory.bean.schedule.WeekList;
import com.open.parentmanager.factory.bean.wrongq.PushWrongEntity;
import com.open.parentmanager.factory.bean.wrongq.PushWrongRequest;
import com.open.parentmanager.factory.bean.wrongq.WrongCommentDetailEntity;
import com.open.parentmanager.factory.bean.wrongq.WrongCommentEntity;
import com.open.parentmanager.factory.bean.wrongq.WrongCommentReplyRequest;
import com.open.parentmanager.factory.bean.wrongq.WrongCommentRequest;
import com.open.parentmanager.factory.bean.wrongq.WrongCommetnDetail;
import com.open.parentmanager.factory.wrong.WrongTongjiRequest;
import com.open.tpcommon.business.wrong.WrongQuestionListResponse;
import com.open.tpcommon.factory.ClazzEntity;
import com.open.tpcommon.factory.WrongPushListResponse;
import com.open.tpcommon.factory.bean.ClazzHostBean;
import com.open.tpcommon.factory.bean.IdentificationOnly;
import com.open.tpcommon.factory.bean.IndexBean;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.factory.bean.notify.NoticeReplyItem;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tpcommon.factory.bean.speak.Reply1ListBean;
import com.open.tpcommon.factory.bean.speak.Reply2ListBean;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tpcommon.factory.bean.wrong.WrongDetailRequest;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ClassBean;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.bean.ReportRequest;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Because the return types are rx.Observable, the Retrofit instance that creates this interface
 * needs an RxJava 1 call adapter, or creating the proxy fails for every Observable method. Nothing
 * is sent when a method is called; the request goes out only when the Observable is subscribed.
 * Several paths are bound to more than one method with different result types. Both
 * getWrongTitleList1 and getByClazzGroup post to getByClazzGroup.json. Both getWorngDetail and
 * getWrongTitleDetail post to getWrongTitleDetail.json. getPushADWrongList, getPushWrongList and
 * getPushWrongTitleList all target getPushWrongTitleList.json. The chosen method alone decides how
 * the same JSON is parsed.
 */
public interface ServerAPI {
    /**
     * Interface fields are implicitly public static final, so this constant is shared by every
     * user of the interface. Used as a Retrofit base URL, it must end with "/", or the builder
     * rejects it. Relative paths such as "business/login.json" are appended after that slash.
     * Paths starting with "/", such as "/system/kaptcha.json", resolve from the host root instead.
     * Here both resolve alike, because the base has no path segment. If a segment such as "api/"
     * were added to the base, only the relative paths would keep it.
     */
    String  ENDPOINT = "https://server.example/";


    //用户相关

    @POST("business/register.json")
    Observable<OpenResponse<UserInfoResponse>> phoneRegister(@Body BaseRequest<PhoneRegisterRequest> request);

    /**
     * Password login shares its result type, OpenResponse of UserInfoResponse, with phoneRegister,
     * qqLogin, retrievePassword, getUserInfo and updateInfo. The same unwrapping and user-caching
     * code can therefore handle the reply from each of them. The request payload is
     * PhoneLoginRequest, wrapped in the BaseRequest envelope that the converter serializes as the
     * JSON body.
     */
    @POST("business/login.json")
    Observable<OpenResponse<UserInfoResponse>> phoneLogin(@Body BaseRequest<PhoneLoginRequest> request);

    /**
     * Third-party login posts a QQLoginRequest inside the same BaseRequest envelope and yields the
     * same UserInfoResponse as phone login. A caller can branch on the login method only when
     * building the request and then share the response path. The path is relative, so it is
     * resolved under ENDPOINT like the other business endpoints.
     */
    @POST("business/qqLogin.json")
    Observable<OpenResponse<UserInfoResponse>> qqLogin(@Body BaseRequest<QQLoginRequest> request);

    /**
     * Password recovery reuses PhoneRegisterRequest, the same payload class as phoneRegister,
     * rather than a type of its own. Any field added to or renamed in that class changes the JSON
     * of both the registration and the recovery request. A successful reply carries a
     * UserInfoResponse, exactly as registration does.
     */
    @POST("business/user/retrievePassword.json")
    Observable<OpenResponse<UserInfoResponse>> retrievePassword(@Body BaseRequest<PhoneRegisterRequest> request);

    //获取验证码
    @POST("business/getSmsCode.json")
    Observable<OpenResponse<ResultSMSCode>> getSmsCode(@Body BaseRequest<GetCodeRequest> request);

    //获取图形验证码
    @POST("/system/kaptcha.json")
    Observable<ResponseBody > getPicCode(@Body BaseRequest request);


    //用户相关
    //1.修改密码
    @POST("business/user/updatePwd.json")
    Observable<OpenResponse> updatePWD(@Body BaseRequest<ReplacePWDRequest> request);

    //获取用户信息
    @POST("business/user/info.json")
    Observable<OpenResponse<UserInfoResponse>> getUserInfo(@Body BaseRequest<UserIDRequest> request);

    //修改用户信息
    @POST("business/user/updateInfo.json")
    Observable<OpenResponse<UserInfoResponse>> updateInfo(@Body BaseRequest<UpdateInfoBaseRequest> request);

    /**
     * Unlike most methods here, the avatar upload takes a ready-made MultipartBody as the whole
     * body, and Retrofit sends OkHttp request bodies unconverted. The BaseRequest envelope is
     * therefore not applied. Whatever identifying fields the server expects must be added as parts
     * by the caller that builds the multipart body. The reply is parsed as UpLoadResult inside
     * OpenResponse.
     */
    @POST("business/user/uploadAvatar.json")
    Observable<OpenResponse<UpLoadResult>> uploadPic(@Body MultipartBody image);

    //首页
    @POST("business/parentIndex.json")
    Observable<OpenResponse<ParentMainPageBean>> getIndex(@Body BaseRequest request);

    //获取常量
    @POST("system/dic/get.json")
    Observable<OpenResponse<ServerConstant>> getConstantInfo(@Body BaseRequest request);

    //获取用户课程表配置
    @POST("business/syllabusconfig/getUserSyllabusConfig.json")
    Observable<OpenResponse<UserSyllabusConfigResponse>> getUserSyllabusConfig(@Body BaseRequest request);

    //获取管理员的课程表配置
    @POST("business/syllabusconfig/getManagerSyllabusConfig.json")
    Observable<OpenResponse<UserSyllabusConfigResponse>> getManagerSyllabusConfig(@Body BaseRequest request);

    //获取老师的排课
    @POST("business/syllabus/getSyllabus.json")
    Observable<OpenResponse<ScheuleTeachResponse>>getScheduleTeachList(@Body BaseRequest<ScheduleTeachRequest> bean);

    //查看管理员课表
    @POST("business/syllabus/getManagerSyllabus.json")
    Observable<OpenResponse<ScheuleTeachResponse>>getScheduleManagerList(@Body BaseRequest<ScheduleTeachRequest> bean);

    //添加科目
    @POST("business/syllabus/updateSyllabus.json")
    Observable<OpenResponse> updateUserUserSyllabusConfig(@Body BaseRequest<UserSyllabusConfigRequestBean> bean);

    //管理员添加科目
    @POST("business/syllabus/updateManagerSyllabus.json")
    Observable<OpenResponse> updateManagerSyllabus(@Body BaseRequest<UserSyllabusConfigRequestBean> bean);

    //修改老师的排课
    @POST("business/syllabus/updateSyllabusList.json")
    Observable<OpenResponse> saveSchedule(@Body BaseRequest<SaveScheduleRequest> bean);

    //修改管理员排课
    @POST("business/syllabus/updateManagerSyllabusList.json")
    Observable<OpenResponse> saveManagerSchedule(@Body BaseRequest<SaveScheduleRequest> bean);

    //获取课表时间
    @POST("business/syllabusconfig/getSyllabusConfig.json")
    Observable<OpenResponse<WeekList>> getScheduleList(@Body BaseRequest<UserIDRequest> bean);

    //通用接口---获取课表上课时间
    @POST("business/syllabusclazz/getSyllabusTime.json")
    Observable<OpenResponse<SchedlueTimeBean>> getClazzScheduleTime(@Body BaseRequest<ClazzIdRequest> bean);

    //通用接口---设置课表上课时间
    @POST("business/syllabusclazz/updateSyllabusTime.json")
    Observable<OpenResponse> setClazzScheduleTime(@Body BaseRequest<ScheduleTimeRequest> bean);

    //通用接口---添加课程
    @POST("business/course/addCourse.json")
    Observable<OpenResponse<CourseBean> >addCourse(@Body BaseRequest<AddCourseResponse> bean);

    //通用接口---获取所有的班级和课程
    @POST("business/clazz/getUserClazzes.json")
    Observable<OpenResponse<UserClazzesResponse>> getUserClazzes(@Body BaseRequest bean);

    //通用接口---查看班级课表
    @POST("business/syllabusclazz/getSyllabus.json")
    Observable<OpenResponse<ScheuleTeachResponse>> getCLazzScheduleList(@Body BaseRequest<ClazzIdRequest> bean);

    //通用接口---查看班级课表详情
    @POST("business/syllabusclazz/getSyllabusDetail.json")
    Observable<OpenResponse<ClazzSyllabusDetailResponse>> getClazzSyllabusDetail(@Body BaseRequest<ClazzSyllabusDetailRequest> bean);

    //通用接口---获取有权限的公示栏
    @POST("business/topic/page.json")
    Observable<OpenResponse<BroadSpeakListBean>> getSpeakList(@Body BaseRequest<PagerAble<SpeakListRequest>> bean);

    //通用接口---获取我发的公示栏
    @POST("business/topic/myTopic.json")
    Observable<OpenResponse<BroadSpeakListBean>> getMySpeakList(@Body BaseRequest<PagerAble<SpeakListRequest>> bean);

    //通用接口---获取我点赞的公示栏
    @POST("business/topic/topicILike.json")
    Observable<OpenResponse<BroadSpeakListBean>> getMyPraiseList(@Body BaseRequest<PagerAble<SpeakListRequest>> bean);

    //通用接口---获取我收藏的公示栏
    @POST("business/topic/topicICollect.json")
    Observable<OpenResponse<BroadSpeakListBean>> getMyCollectList(@Body BaseRequest<PagerAble<SpeakListRequest>> bean);

    //通用接口---获取我的评论
    @POST("business/comment/myComment.json")
    Observable<OpenResponse<ReplyListBean>> getMyComment( @Body BaseRequest<PagerAble<SpeakListRequest>> bean);

    //通用接口---点赞公示
    @POST("business/topic/like.json")
    Observable<OpenResponse> addLike(@Body BaseRequest<LikeRequest> bean);

    //通用接口---收藏公示
    @POST("business/topic/collect.json")
    Observable<OpenResponse> addCollect(@Body BaseRequest<LikeRequest> bean);

    //通用接口---发布公示
    @POST("business/topic/addTopic.json")
    Observable<OpenResponse<BroadSpeak>> speakCreate(@Body  MultipartBody bean);

    //通用接口---创建班级
    @POST("business/clazz/addClazz.json")
    Observable<OpenResponse<ClassBean>> addClazz(@Body BaseRequest<AddClazzRequest> bean);

    //通用接口---搜索班级
    @POST("business/clazz_group/getByCode.json")
    Observable<OpenResponse<ClazzContentBean>> searchClazz(@Body BaseRequest<SearchClazzRequest> bean);

    //通用接口---加入班级
    @POST("business/clazz_group/join.json")
    Observable<OpenResponse> joinClazz(@Body BaseRequest<JoinClazzRequest> bean);

    //通用接口---退出班级
    @POST("business/clazz_group/quit.json")
    Observable<OpenResponse> quitClazz(@Body BaseRequest<ClazzIdRequest> bean);

    //通用接口---解散班级
    @POST("business/clazz_group/dissolve.json")
    Observable<OpenResponse> dissolveClazz(@Body BaseRequest<ClazzIdRequest> bean);

    //通用接口---修改班级备注
    @POST("business/clazz_group/updateClazzRemarkName.json")
    Observable<OpenResponse> updateClazzRemarkeName(@Body BaseRequest<UpdateRemarkRequset> bean);

    //通用接口---修改用户昵称
    @POST("business/clazz_group/updateUserNickName.json")
    Observable<OpenResponse> updateUserNickName(@Body BaseRequest<UpdateUserNikeRequset> bean);

    //通用接口---获取班级信息
    @POST("business/clazz_group/getClzzInfo.json")
    Observable<OpenResponse<ClazzEntity>> getClazzInfo(@Body BaseRequest<ClazzIdRequest> bean);

    //通用接口---绑定手机号
    @POST("business/user/bindPhone.json")
    Observable<OpenResponse> bindPhone(@Body BaseRequest<BindPhoneRequest> bean);

    //通用接口---绑定极光Id
    @POST("business/bindUser.json")
    Observable<OpenResponse> bindJPush(@Body BaseRequest<BindJPushBean> bean);

    //通用接口---获取班级成员列表
    @POST("business/clazz_group/getMemberList.json")
    Observable<OpenResponse<ClazzMemberListResponse>> getClazzMemberList(@Body BaseRequest<ClazzMemberListRequest> bean);

    //通用接口---根据id获取公示详情
    @POST("business/topic/get.json")
    Observable<OpenResponse<BroadSpeak> >getBoardSpeak(@Body BaseRequest<UserIdWithIdRequest> request);

    //通用接口获取评论详情
    @POST("business/comment/get.json")
    Observable<OpenResponse<Reply1>>getComment(@Body BaseRequest<UserIdWithIdRequest> request);

    //通用接口-获取行一页评论列表
    @POST("business/comment/page.json")
    Observable<OpenResponse<Reply1ListBean>>getCommentList(@Body BaseRequest<TwoFrontPagerAble<CommentListRequest>> reqest);

    //通用接口-获取行二页评论列表
    @POST("business/comment/commentDetailPage.json")
    Observable<OpenResponse<Reply2ListBean>>getComment2List(@Body BaseRequest<TwoFrontPagerAble<Comment2ListRequest>> reqest);

    //通用接口---举报公示
    @POST("business/topic/report.json")
    Observable<OpenResponse> reportSpeak(@Body BaseRequest<ReportRequest> request);

    //通用接口---获取新絮叨数量
    @POST("business/topic/getNewestCount.json")
    Observable<OpenResponse<Integer>> getNewSpeakNewCount(@Body BaseRequest<SpeakNewCountRequest> request);

    //通用接口---添加评论公示
    @POST("business/comment/add.json")
    Observable<OpenResponse> addComment(@Body BaseRequest<AddCommentRequest> request);

    //注销
    @POST("business/logout.json")
    Observable<OpenResponse> logout(@Body BaseRequest request);

    //获取版本信息
    @POST("system/version/get.json")
    Observable<OpenResponse<VersionInfo>>getVersion(@Body BaseRequest request);

    //下载文件
    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
    //下载文件
    @Streaming
    @GET
    Call<ResponseBody> downloadZipWithDynamicUrlSync(@Url String fileUrl);

    /**
     * Comment messages addressed to a user are fetched page by page. PagerAble wraps a
     * ToUserIDRequest, so the paging fields and the target user travel together inside the
     * BaseRequest envelope. The result type, ReplyListBean, is the same one returned by
     * getMyComment and getMessageLike. One list-parsing path can consume all three, while the
     * server path alone decides which records come back.
     */
    @POST("business/message/messageComment/page.json")
    Observable<OpenResponse<ReplyListBean>>getMessageComment(@Body BaseRequest<PagerAble<ToUserIDRequest>> bean);

    /**
     * Like messages use exactly the same request type and result type as getMessageComment, and
     * only the path differs. Exchanging one method for the other would still compile and parse,
     * but would return the other kind of message. Callers must therefore pick the method by
     * intent, because the types offer no guard.
     */
    @POST("business/message/messageTopicLike/page.json")
    Observable<OpenResponse<ReplyListBean>>getMessageLike(@Body BaseRequest<PagerAble<ToUserIDRequest>> bean);

    /**
     * Device registration for push goes to a system/ path, separate from bindJPush, which posts a
     * BindJPushBean to business/bindUser.json. The two calls carry different payload types and hit
     * different endpoints. The reply is an untyped OpenResponse, so a caller can only read its
     * status and not any returned data.
     */
    @POST("system/push/registDevice.json")
    Observable<OpenResponse> registJPush(@Body BaseRequest<RegistJPushBean> request);

    /**
     * 保存笔记
     * @param request
     * @return
     */
    @POST("business/notepad/save.json")
    Observable<OpenResponse> saveNotepad(@Body MultipartBody request);
    /**
     * 通过班级获取全部笔记
     * @param request
     * @return
     */
    @POST("business/notepad/getSellbusNotepad.json")
    Observable<OpenResponse<LessonNoteListResponse>> getNotepadList(@Body BaseRequest<NotepadListRequest> request);

    /**
     * 获取笔记列表
     * @param request
     * @return
     */
    @POST("business/notepad/getNotepadList.json")
    Observable<OpenResponse<LessonAllNoteListResponse>> getAllNotepadList(@Body BaseRequest<PagerAble> request);

    /**
     * 获取笔记详情
     * @param request
     * @return
     */
    @POST("business/notepad/getNotepadDetail.json")
    Observable<OpenResponse<LessonNotesBean>> getNoteDetail(@Body BaseRequest<UserIdWithIdRequest> request);

    /**
     * Updating a note mirrors saveNotepad. The whole body is a caller-built MultipartBody, so both
     * text fields and any attached files must be encoded as parts, with no BaseRequest wrapping.
     * The reply is an untyped OpenResponse, so success is judged from its status alone, and any
     * refreshed note must be fetched again, for example with getNoteDetail.
     */
    @POST("business/notepad/update.json")
    Observable<OpenResponse> updateNotepad(@Body MultipartBody request);

    /**
     * Deletion takes the same UserIdWithIdRequest payload as getNoteDetail, so the id that
     * selected a note for viewing can be reused unchanged to delete it. The untyped OpenResponse
     * returns no remaining data. Any list shown to the user has to be updated or reloaded by the
     * caller after a successful reply.
     */
    @POST("business/notepad/delete.json")
    Observable<OpenResponse> deleteNote(@Body BaseRequest<UserIdWithIdRequest> request);

    /**
     * This variant of the parent home page returns IndexBean. The older getIndex and
     * getparentIndexV2 calls return ParentMainPageBean instead, so screens cannot switch between
     * these endpoints without also switching the model they read. The body is a raw BaseRequest
     * with no typed payload, which leaves its generic content unchecked by the compiler.
     */
    @POST("business/parentIndexV22.json")
    Observable<OpenResponse<IndexBean>> getparentIndexV22(@Body BaseRequest request);

    /**
     * This call shares IndexBean and the raw BaseRequest body with getparentIndexV22, and differs
     * only in the server path. Code written against IndexBean can therefore move between the two
     * by swapping the method. Any field the server adds for this path is dropped silently unless
     * IndexBean declares it.
     */
    @POST("business/parentIndexV24.json")
    Observable<OpenResponse<IndexBean>> getparentIndexV24(@Body BaseRequest request);

    //家长获取通知
    @POST("business/parentIndexV2.json")
    Observable<OpenResponse<ParentMainPageBean>> getparentIndexV2(@Body BaseRequest bean);

    //家长学校视频列表
    @POST("business/parent_school/getParentSchoolList.json")
    Observable<OpenResponse<AllVideoResponse>> getAllVideo(@Body BaseRequest<PagerAble> request);

    //家长学校视频点击计数
    @POST("business/parent_school/click.json")
    Observable<OpenResponse> addVideoCount(@Body BaseRequest<IdentificationOnly> request);

    /**
     *查看作业情况
     * @param request
     * @return
     */
    @POST("/business/homeworkpublish/homeworkCount.json")
    Observable<OpenResponse<HomeworkCountBean>> getHomeworkCount(@Body BaseRequest<HomewrokCountEntitiy> request);

    /**
     * 回复通知
     * @param request
     * @return
     */
    @POST("business/clazzNotice/reply.json")
    Observable<OpenResponse> replyNotify(@Body BaseRequest<CommentNotifyRequest> request);

    /**
     * 获取班级主页
     * @param request
     * @return
     */
    @POST("business/clazz_group/index.json")
    Observable<OpenResponse<ClazzHostBean>> getClazzMain(@Body BaseRequest<ClazzIdRequest> request);

    /**
     * 通过班级获取老师消息
     * @param request
     * @return
     */
    @POST("business/clazzNotice/inbox.json")
    Observable<OpenResponse<ReceiveNotifyList>> receiveNotifyList(@Body BaseRequest<PagerAble> request);

    /**
     * 通过班级获取学生消息
     * @param request
     * @return
     */
    @POST("business/clazzNotice/outbox.json")
    Observable<OpenResponse<SendNotifyList>> sendNotifyList(@Body BaseRequest<PagerAble> request);

    /**
     * 获取系统通知
     * @param request
     * @return
     */
    @POST("business/message/messageSystem/page.json")
    Observable<OpenResponse<SystemMsgList>> systemNotifyList(@Body BaseRequest<PagerAble> request);

    /**
     * 获取未签收列表
     * @param request
     * @return
     */
    @POST("business/clazzNotice/unsignList.json")
    Observable<OpenResponse<SignedList>> getUnSignList(@Body BaseRequest<NoticeIdRequest> request);

    /**
     * 提醒接口
     * @param request
     * @return
     */
    @POST("business/clazzNotice/urge.json")
    Observable<OpenResponse> urgeNotice(@Body BaseRequest<NoticeIdRequest> request);

    /**
     * 获取已签收列表
     * @param request
     * @return
     */
    @POST("business/clazzNotice/signedList.json")
    Observable<OpenResponse<SignedList>> getSignedList(@Body BaseRequest<NoticeIdRequest> request);

    /**
     * 获取通知详情
     * @param request
     * @return
     */
    @POST("business/clazzNotice/get.json")
    Observable<OpenResponse<ClazzNotify>> getClazzNoticeDetail(
            @Body BaseRequest<UserIdWithIdRequest> request);

    /**
     * 签收
     * @param request
     * @return
     */
    @POST("business/clazzNotice/sign.json")
    Observable<OpenResponse> signNotice(@Body BaseRequest<UserIdWithIdRequest> request);

    /**
     * 获取二级回复评论列表
     * @param request
     * @return
     */
    @POST("business/clazzNotice/reply/subReplyPage.json")
    Observable<OpenResponse<NoticeComment2ListBean>> noticeReply2List(@Body BaseRequest<TwoFrontPagerAble<NoticeCom2ListRequest>> request);

    /**
     * 获取一级回复评论列表
     * @param request
     * @return
     */
    @POST("business/clazzNotice/reply/page.json")
    Observable<OpenResponse<NoticeCommentListBean>> noticeReplyList(@Body BaseRequest<TwoFrontPagerAble<NoticeComListRequest>> request);



    /**
     * 获取一个回复详情
     * @param request
     * @return
     */
    @POST("business/clazzNotice/noticeReplyDetail.json")
    Observable<OpenResponse<NoticeReplyItem>> getNoticeReplyDetail(
            @Body BaseRequest<UserIdWithIdRequest> request);

    /**
     * 获取提醒点
     * @param request
     * @return
     */
    @POST("business/message/noticeRemindPoint.json")
    Observable<OpenResponse<NoticeRemindPointBean>> getnoticeRemindPoint(@Body BaseRequest<NoticeRemindPointRequest> request);

    /**
     * 获取提醒点(新的接口)
     * @param request
     * @return
     */
    @POST("/business/message/newNoticeRemindPoint.json")
    Observable<OpenResponse<NoticeRemindPointBean>> getnewNoticeRemindPoint(@Body BaseRequest<NoticeRemindPointRequest> request);

    /**
     * 删除题库问题
     * @param request
     * @return
     */
    @POST("business/wrongtitle/delete.json")
    Observable<OpenResponse> deleteWrongNote(@Body BaseRequest<UserIdWithIdRequest> request);

    //错题本作业发布详情
    @POST("business/homeworkpublish/getById.json")
    Observable<OpenResponse<HomeListEntity>>homeworkpublish(@Body BaseRequest<HomeWorkDetailRequest> bean);


    //错题本发布列表
    @POST("business/homeworkpublish/clazzHomework.json")
    Observable<OpenResponse<HomeListResponse>>clazzHomework(@Body BaseRequest bean);

    //保存错题
    @POST("business/wrongtitle/save.json")
    Observable<OpenResponse> saveWrongNotepad(@Body MultipartBody fileBody);

    //编辑题解
    @POST("business/wrongtitle/update.json")
    Observable<OpenResponse> updateWrongNotepad(@Body MultipartBody fileBody);

    //获取总年级共享错题
    @POST("business/wrongtitle/getWrongTitleListSquare.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getWrongTitleListSquare(@Body BaseRequest<PagerAble> request);

    //获取总年级错题1
    @POST("business/wrongtitle/getByClazzGroup.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getWrongTitleList1(@Body BaseRequest<PagerAble> request);

    //获取个人错题列表
    @POST("business/wrongtitle/getSelfWrongTitleList.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getSelfWrongTitleList(@Body BaseRequest request);
    //按班级获取错题列表
    @POST("business/wrongtitle/getByClazzGroup.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getByClazzGroup(@Body BaseRequest<PagerAble> request);

    //获取老师错题平铺列表
    @POST("business/wrongtitle/getWrongTitleList.json")
    Observable<OpenResponse<LessonAllNoteListResponse>> getWrongNotepadList(@Body BaseRequest<PagerAble> request);

    //获取老师和总年级的公共列表
    @POST("business/wrongtitle/getWrongTitleList1.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getWrongTitleList(@Body BaseRequest<PagerAble> request);

    //获取老师错题详情
    @POST("business/wrongtitle/getWrongTitleDetail.json")
    Observable<OpenResponse<LessonNotesBean>> getWorngDetail(@Body BaseRequest<UserIdWithIdRequest> request);


    //获取年级错题详情（原来的详情接口）
    @POST("business/wrongtitle/getWrongTitleDetail.json")
    Observable<OpenResponse<WrongDetailEntity>> getWrongTitleDetail(
            @Body BaseRequest<WrongDetailRequest> request);

    //评论错题2级
    @POST("/business/wrongtitlecomment/getByParent.json")
    Observable<OpenResponse<WrongCommentDetailEntity>>getWrongComment2List(@Body BaseRequest<PagerAble> bean);

    //评论错题1级
    @POST("/business/wrongtitlecomment/getPage.json")
    Observable<OpenResponse<WrongCommentEntity>>getWrongCommentList(@Body BaseRequest<PagerAble> bean);

    //错题本点赞
    @POST("/business/wrongtitlelike/like.json")
    Observable<OpenResponse> wrongDoLike(@Body BaseRequest<WrongCommentRequest> request);
    //错题本评论
    @POST("/business/wrongtitlecomment/save.json")
    Observable<OpenResponse> wrongComment(@Body BaseRequest<WrongCommentRequest> request);
     /**
      * The wrong-question comment detail uses a root-anchored path like its neighbours in this
      * group, so it resolves against the host root instead of under ENDPOINT. Its payload is
      * WrongCommentReplyRequest, whereas wrongDoLike and wrongComment share WrongCommentRequest.
      * Its reply is parsed as WrongCommetnDetail, not as the paged WrongCommentEntity or
      * WrongCommentDetailEntity lists.
      */
     @POST("/business/wrongtitlecomment/commentDetail.json")
    Observable<OpenResponse<WrongCommetnDetail>> getWrongCommentDetail(@Body BaseRequest<WrongCommentReplyRequest> request);

    //错题练习统计
    @POST("/business/wrongtitle/saveWrongTitlePlay.json")
    Observable<OpenResponse> saveWrongTitlePlay(@Body BaseRequest<WrongTongjiRequest> request);

    //推送错题到个人错题
    @POST("/business/wrongtitle/getPushWrongTitleList.json")
    Observable<OpenResponse<WrongPushListResponse>> getPushADWrongList(@Body BaseRequest request);

    //开关
    @POST("/business/funSwitch.json")
    Observable<OpenResponse<PushWrongEntity>>getFunSwitch(@Body BaseRequest request);

    //个人点击错题单广告
    @POST("/business/wrongtitle/getPushWrongTitleList.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getPushWrongList(@Body BaseRequest request);

    //个人推送错题平铺列表
    @POST("business/wrongtitle/getPushWrongTitleList.json")
    Observable<OpenResponse<WrongQuestionListResponse>> getPushWrongTitleList(@Body BaseRequest<PushWrongRequest> request);

}
