package com.open.parentmanager.business.main;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.HomeworkCountBean;
import com.open.parentmanager.factory.bean.HomewrokCountEntitiy;
import com.open.parentmanager.factory.bean.ParentMainPageBean;
import com.open.parentmanager.factory.bean.UserIdRequest;
import com.open.parentmanager.factory.bean.group.CommentAndLikePresenter;
import com.open.parentmanager.factory.bean.group.SpeakNewCountRequest;
import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.business.wrong.WrongCommentRequest;
import com.open.tpcommon.factory.LimitSizeBean;
import com.open.tpcommon.factory.bean.BannerEntity;
import com.open.tpcommon.factory.bean.ClazzRecentBean;
import com.open.tpcommon.factory.bean.CrowdEntity;
import com.open.tpcommon.factory.bean.IndexBean;
import com.open.tpcommon.factory.bean.IndexClazzBean;
import com.open.tpcommon.factory.bean.NewestEntity;
import com.open.tpcommon.factory.bean.ShareSuccessBean;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * Presenter for MainFragment. onCreate registers each request type once under an id. The public
 * methods then fill the matching request field and call start with that id.
 */
public class MainPresenter extends CommentAndLikePresenter<MainFragment> {

    /**
     * Request ids passed to restartableFirst and start. Each id links one registration to its
     * start call, so the values must stay distinct.
     */
    private static final int REQUEST_HOMEWORK_COUNT = 2;
    private static final int REQUEST_NEW_CIRCLE_COUNT = 7;
    private static final int REQUEST_BANNER_LIST = 4;
    private static final int REQUEST_LIMIT_SIZE = 6;
    private static final int REQUEST_SHARE_SUCCESS = 9;
    private static final int REQUEST_MAIN_V24= 5;
    private final int REQUEST_LIKE = 8;
    private BaseRequest bannerRequest;

    private BaseRequest request;
    private BaseRequest<SpeakNewCountRequest> speakNewCountRequestBaseRequest;
    private BaseRequest<ShareSuccessBean> mShareSuccessRequest;
    private BaseRequest<WrongCommentRequest> wrongCommentRequest = new BaseRequest<>();
    private BaseRequest<HomewrokCountEntitiy> homewrokCountEntitiyBaseRequest;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The response body is ignored; only failures reach BaseToastNetError. The factory reads
        // mShareSuccessRequest only when it runs, so upShareSuccess must set it before this id is
        // started.
        restartableFirst(REQUEST_SHARE_SUCCESS, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().upShareSuccess(mShareSuccessRequest);
            }
        }, new NetCompleteBack<MainFragment>() {
            @Override
            public void onComplete(MainFragment mainFragment, OpenResponse openResponse) {

            }
        },new BaseToastNetError());

        restartableFirst(REQUEST_MAIN_V24, new Func0<Observable<OpenResponse<IndexBean>>>() {
            @Override
            public Observable<OpenResponse<IndexBean>> call() {
                return TApplication.getServerAPI().getparentIndexV24(request);
            }
        }, new NetCallBack<MainFragment, IndexBean>() {
            @Override
            public void callBack(MainFragment mainFragment, IndexBean indexBean) {
                // A null body is dropped, so the fragment keeps whatever it last showed.
                if(indexBean!=null){
                    mainFragment.onSuccess(indexBean);
                }
            }
        },new BaseToastNetError());

        restartableFirst(REQUEST_HOMEWORK_COUNT, new Func0<Observable<OpenResponse<HomeworkCountBean>>>() {
            @Override
            public Observable<OpenResponse<HomeworkCountBean>> call() {
                return TApplication.getServerAPI().getHomeworkCount(homewrokCountEntitiyBaseRequest);
            }
        }, new NetCallBack<MainFragment, HomeworkCountBean>() {
            @Override
            public void callBack(MainFragment mainFragment, HomeworkCountBean homeworkCountBean) {
                // The unread-homework flag is true only for a non-null body with a non-zero count.
                // A null body clears it the same way a count of 0 does.
                if(homeworkCountBean!=null&&homeworkCountBean.getCount()!=0){
                    PreferencesHelper.getInstance().saveIsUnreadHomework(true);
                    Log.i("info","saveIsUnreadHomework if");
                }else{
                    PreferencesHelper.getInstance().saveIsUnreadHomework(false);
                    Log.i("info","saveIsUnreadHomework els");
                }
                Log.i("info","saveIsUnreadHomework "+PreferencesHelper.getInstance().isUnreadHomework());

            }
        },new BaseToastNetError());
        restartableFirst(REQUEST_BANNER_LIST, new Func0<Observable<OpenResponse<List<BannerEntity>>>>() {
            @Override
            public Observable<OpenResponse<List<BannerEntity>>> call() {
                return HttpMethods.getInstance().getCommonServerAPI().getBannerList(bannerRequest);
            }
        }, new NetCallBack<MainFragment, List<BannerEntity>>() {
            @Override
            public void callBack(MainFragment mainFragment, List<BannerEntity> bannerEntities) {

                LogUtil.i("MainPresenter","bannerList size bannerEntities = "+(bannerEntities == null ? 0 : bannerEntities.size()));
            }
        },new BaseToastNetError());

        restartableFirst(REQUEST_LIMIT_SIZE, new Func0<Observable<OpenResponse<LimitSizeBean>>>() {
            @Override
            public Observable<OpenResponse<LimitSizeBean>> call() {
                // Builds its own request with null params on every run, so unlike the other ids
                // nothing has to be set beforehand. This local shadows the request field.
                BaseRequest request = new BaseRequest<>();
                request.setParams(null);

                return HttpMethods.getInstance().getCommonServerAPI().getLimitSize(request);
            }
        }, new NetCallBack<MainFragment,LimitSizeBean>() {
            @Override
            public void callBack(MainFragment mainFragment, LimitSizeBean limitSizeBean) {
                // The app-wide limit is overwritten only when a body arrives; otherwise the
                // previous value stays.
                if(limitSizeBean!=null){
                    TApplication.getInstance().setLimitSize(limitSizeBean.getLimitSize());
                }
            }
        },new BaseToastNetError());

        restartableFirst(REQUEST_NEW_CIRCLE_COUNT, new Func0<Observable<OpenResponse<Integer>>>() {
            @Override
            public Observable<OpenResponse<Integer>> call() {
                return TApplication.getServerAPI().getNewSpeakNewCount(speakNewCountRequestBaseRequest);
            }
        }, new NetCallBack<MainFragment,Integer>() {
            @Override
            public void callBack(MainFragment mainFragment, Integer count) {
                mainFragment.updateCirclePoint(count);
            }
        },new BaseToastNetError());
        // doLike has already shown the like locally, and the response is ignored here.
        restartableFirst(REQUEST_LIKE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().wrongDoLike(wrongCommentRequest);
            }
        }, new NetCompleteBack<MainFragment>() {
            @Override
            public void onComplete(MainFragment mainFragment, OpenResponse openResponse) {

            }
        },new BaseToastNetError());

    }

    public void getLimitSize(){
        start(REQUEST_LIMIT_SIZE);
    }

    /**
     * A new request is built on each call, so the latest type is the one sent when
     * REQUEST_MAIN_V24 runs. type is sent as the notification status.
     */
    public void getIndexData22(int type) {
        this.request = new BaseRequest<>();
        UserIdRequest userIdRequest = new UserIdRequest();
        userIdRequest.setNotificationStatus(type);
        request.setParams(userIdRequest);
        start(REQUEST_MAIN_V24);
    }

    /**
     * The bean and the view change before the request is sent, so the new count shows at once.
     * Each call adds one whatever hasLike was before, e.g. a like count of 4 becomes 5.
     */
    public void doLike(ClazzRecentBean recentBean, TextView view) {

        recentBean.setHasLike(1);
        int likeCount = recentBean.getLikeCount()+1;
        recentBean.setLikeCount(likeCount);
        view.setSelected(true);
        view.setText(String.valueOf(likeCount));
        if (recentBean.getHasLike()==0){

            TextViewUtils.setDrawablesLeft(view,R.mipmap.icon_teacherhome_praise_nor,4);
        }
        else{
            TextViewUtils.setDrawablesLeft(view,R.mipmap.icon_teacherhome_praise_set,4);
        }
        // The shared wrongCommentRequest gets new params on every call. The identification is sent
        // as a string in wrongTitleId.
        WrongCommentRequest request = new WrongCommentRequest();

        request.wrongTitleId = ""+recentBean.getIdentification();
        wrongCommentRequest.setParams(request);
        start(REQUEST_LIKE);


    }

    @Override
    public void addCommentCallView(MainFragment mainFragment, OpenResponse openResponse) {

    }

    @Override
    public void likeCallView(MainFragment mainFragment, OpenResponse openResponse) {

    }

    /**
     * groupChildId is sent as clazzGroupId. The request is rebuilt before start so the factory
     * picks up these values.
     */
    public void getNewHomeworkCount(String groupChildId, String orderList) {
        homewrokCountEntitiyBaseRequest = new BaseRequest<>();
        HomewrokCountEntitiy homewrokCountEntitiy = new HomewrokCountEntitiy();
        homewrokCountEntitiy.clazzGroupId = groupChildId;
        homewrokCountEntitiy.orderList = orderList;
        homewrokCountEntitiyBaseRequest.setParams(homewrokCountEntitiy);
        start(REQUEST_HOMEWORK_COUNT);
    }

    /**
     * The params are an empty BaseRequestBean.
     */
    public void getBannerList(){
        bannerRequest = new BaseRequest<>();
        bannerRequest.setParams(new BaseRequestBean());
        start(REQUEST_BANNER_LIST);
    }

    private List<BannerEntity> getDefaultBannerList() {
        List<BannerEntity> defaultBannerList = new ArrayList<>();
        BannerEntity defaultBannerEntity = new BannerEntity();
        String res = "android.resource://"+TApplication.getInstance().getApplicationContext().getPackageName()+
                "/2130903130";
        LogUtil.i("MainPresenter","res mipmap res = "+res);
        defaultBannerEntity.setPictureUrl(res);
        defaultBannerEntity.setLinkType("def");
        defaultBannerList.add(defaultBannerEntity);
        return defaultBannerList;
    }



    /*
     *  封装newestlist
     */
    public ParentMainPageBean getPackParentPageBean(ParentMainPageBean bean,int type){

        // Flattens the notice, homework and wrong-title lists of bean into one newest list, stores
        // it back on the same bean and returns that bean. A null bean yields a new bean holding
        // the single placeholder from getNewestDefault. A non-null bean with no items yields an
        // empty list, not the placeholder.
        LogUtil.i("MainPresenter","type = "+type);
        List<NewestEntity> list = new ArrayList<>();
        if(bean!=null){
            /*
            *  通知 笔记 错题本 分别的集合
            */
            List<ClazzNotify> clazzNoticeList = bean.getClazzNotice();
            List<HomeListEntity> homeworkList = bean.getHomework();
            List<WrongDetailEntity> wrongDetailEntityList = bean.getWrongTitle();



            int clazzNoticeCount = 0 ;
            int homeworkCount = 0 ;
            int wrongTitleCount = 0;
            int total;
            int count1=0;
            int count2 = 0;
            int count3 = 0;
            boolean flag1 = false;
            boolean flag2 = false;
            boolean flag3 = false;

            if(clazzNoticeList!=null){
                clazzNoticeCount = clazzNoticeList.size();
            }

            if(homeworkList!=null){
                homeworkCount = homeworkList.size();
            }

            if(wrongDetailEntityList!=null){
                wrongTitleCount = wrongDetailEntityList.size();
            }
            // One loop pass per item; a null list counts as 0.
            total = clazzNoticeCount+homeworkCount+wrongTitleCount;


            /*
            *  将三种类型的数据按照通知、笔记、错题本顺序依次添加到一个列表中，
            *  前一种取完后将其标记置为true，不再取它。
            *  每次只能添加一个元素
            */
            for(int i = 0;i<total;i++){

                NewestEntity newestEntity = new NewestEntity();
                // Each pass adds exactly one entity. Notices come first until count1 reaches their
                // size, then homework, then wrong titles, so every item is added in that order and
                // the final else is not reached. Setting the earlier flags keeps a reset counter
                // from taking those lists again. Example: 2 notices, 1 homework and 3 wrong titles
                // give 6 entities typed 106, 106, 109, 111, 111, 111.
                if(clazzNoticeCount!=0&&count1<clazzNoticeCount&&flag1==false){

                    ClazzNotify clazzNotify = clazzNoticeList.get(count1);
                    count1++;
                    // A null element still yields an entity carrying only its item type; the other
                    // two branches do the same.
                    if(clazzNotify!=null){
                        newestEntity.setClazzNotice(clazzNotify);
                    }
                    // Item types shared with getPackClazzRecentList: 106 notice, 109 homework, 111
                    // wrong title.
                    newestEntity.setItemType(106);
                    list.add(newestEntity);

                }else if (homeworkCount!=0&&count2<homeworkCount&&flag2==false){

                    HomeListEntity homewrokEntitiy = homeworkList.get(count2);
                    count2++;
                    flag1 = true;
                    count1=0;
                    if(homewrokEntitiy!=null){
                        newestEntity.setHomework(homewrokEntitiy);
                    }
                    newestEntity.setItemType(109);
                    list.add(newestEntity);



                }else if (wrongTitleCount!=0&&count3<wrongTitleCount&&flag3==false){

                    WrongDetailEntity wrongDetailEntity = wrongDetailEntityList.get(count3);
                    count3++;
                    flag1 = true;
                    flag2 = true;
                    count1=0;
                    count2 = 0;
                    if(wrongDetailEntity!=null){
                        newestEntity.setWrongTitle(wrongDetailEntity);
                    }
                    newestEntity.setItemType(111);
                    list.add(newestEntity);

                }else {
                    flag1 = true;
                    flag2 = true;
                    flag3 = true;
                    count1=0;
                    count2 = 0;
                    count3 = 0;
                }

            }

        }else{
            bean = new ParentMainPageBean();
            list = getNewestDefault();
        }
        bean.setNewestEntity(list);
        return bean;
    }

    /*
    *  发送请求获得圈子小红点
    */
    public void getCrowdPoint(long crowdId,long orderList) {
        // Rebuilt on each call so REQUEST_NEW_CIRCLE_COUNT sends these two values.
        speakNewCountRequestBaseRequest = new BaseRequest<>();
        SpeakNewCountRequest speakNewCountRequest = new SpeakNewCountRequest();
        speakNewCountRequest.setCrowdId(crowdId);
        speakNewCountRequest.setOrderList(orderList);
        speakNewCountRequestBaseRequest.setParams(speakNewCountRequest);
        start(REQUEST_NEW_CIRCLE_COUNT);
    }

    /**
     * One-item list holding an empty entity; getPackParentPageBean uses it when bean is null.
     */
    public List<NewestEntity> getNewestDefault(){
        List<NewestEntity> entityList = new ArrayList<>();
        entityList.add(new NewestEntity());
        return entityList;

    }

    /*
    *  封装UI测试数据   测试代码
    */
    public IndexBean getPackIndexBean(){
        IndexBean indexBean = new IndexBean();
        indexBean.setHomeWorkCount(12);
        indexBean.setNoticeCount(12);
        indexBean.setWrongTitleCount(12);
        CrowdEntity crowdEntity = new CrowdEntity();
        crowdEntity.setTopicCount(12);
        indexBean.setCrowd(crowdEntity);
        List<ClazzRecentBean> recentBeanList = new ArrayList<>();
        ClazzRecentBean recentBean = new ClazzRecentBean();
        recentBean.setItemType(109);
        recentBean.setModelType("homeworkPublish");
        recentBean.setShouldLookCount(60);
        recentBean.setLookCount(48);
        recentBean.setUnLookCount(12);
        recentBean.setCourseName("语文");
        recentBean.setCreateDate(1528250240000l);
        recentBean.setContent("背诵语文第3课,家长监督默写《古诗二首》");
        List<String> homeworkListItems = new ArrayList<>();
        homeworkListItems.add("背诵语文第3课,家长监督默写《古诗二首》");
        recentBean.setItems(homeworkListItems);
        recentBeanList.add(recentBean);
        indexBean.setRecentList(recentBeanList);
        IndexClazzBean indexClazzBean = new IndexClazzBean();
        indexClazzBean.setClazzRemarkName("示例班级");
        indexClazzBean.setName("示例班级");
        indexClazzBean.setCode("000001");
        indexClazzBean.setTeacherCount(5);
        indexClazzBean.setParentCount(60);
        HomeListEntity homewrokEntitiy = new HomeListEntity();
        homewrokEntitiy.setShouldLookCount(60);
        homewrokEntitiy.setLookCount(48);

        homewrokEntitiy.setContent("背诵语文第3课,家长监督默写《古诗二首》");
        ClazzNotify clazzNotify = new ClazzNotify();
        clazzNotify.setSignable(0);
        clazzNotify.setTotalRecipients(60);
        clazzNotify.setLookCount(52);
        clazzNotify.setUnLookCount(22);
        clazzNotify.setContent("下周三上午10点家长会,请勿缺席");
        WrongDetailEntity wrongDetailEntity = new WrongDetailEntity();
        wrongDetailEntity.setCourseName("英语");
        wrongDetailEntity.setInteractCount(31);
        wrongDetailEntity.setLookCount(31);
        wrongDetailEntity.setShouldLookCount(60);
        wrongDetailEntity.setContent("练习册54页第2章,易错题目讲解");
        wrongDetailEntity.setCreateTime(1528250240000l);

        indexBean.setClazz(indexClazzBean);
        return indexBean;

    }


    /**
     * Sets item types in place and returns the same list. homeworkPublish gives 109, clazzNotice
     * gives 106 and wrongtitle gives 111. Matching is case-sensitive, and any other model type
     * keeps its current item type. Elements must be non-null because getModelType is called on
     * each. A null list gives a new empty list.
     */
    public List<ClazzRecentBean> getPackClazzRecentList( List<ClazzRecentBean> beanList){


        if(beanList!=null){
            List<ClazzRecentBean> recentBeans =   new ArrayList<>();
            for(int i = 0;i<beanList.size();i++){
                ClazzRecentBean bean = beanList.get(i);
                String modeType = bean.getModelType();
                if("homeworkPublish".equals(modeType)){
                    bean.setItemType(109);
                }else if("clazzNotice".equals(modeType)){
                    bean.setItemType(106);

                }else if("wrongtitle".equals(modeType)){
                    bean.setItemType(111);
                }
            }
            return beanList;
        }else{
            return new ArrayList<>();
        }

    }

    /**
     * One-item list typed 113.
     */
    public List<ClazzRecentBean> getPackClazzEmptyList(){

        List<ClazzRecentBean> recentBeans =   new ArrayList<>();
        ClazzRecentBean bean = new ClazzRecentBean();
        bean.setItemType(113);
        recentBeans.add(bean);
        return recentBeans;

    }

    private ClazzRecentBean getEmptyItem() {
        ClazzRecentBean bean  = new ClazzRecentBean();
        bean.setItemType(115);
        return bean;
    }

    /**
     * content is sent as the add-integral reason. The response is ignored.
     */
    public void upShareSuccess(String content) {
        mShareSuccessRequest = new BaseRequest<>();
        ShareSuccessBean shareSuccessBean = new ShareSuccessBean();
        shareSuccessBean.setAddIntegralReason(content);
        mShareSuccessRequest.setParams(shareSuccessBean);
        start(REQUEST_SHARE_SUCCESS);
    }
}
