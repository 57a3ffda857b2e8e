/*
 * Base presenter for views that show a paged list of BroadSpeak posts. Subclasses supply the
 * network call (onCall) and the display step (updateList). The one list request reads its paging
 * state from loadMoreDefault, so setLoadMoreDefault must be called before getSpeakList. The
 * request is registered with CacheType.Before, and its cache callback parses a stored response and
 * shows it through loadCache before the network result. getPackBroadSpeakList inserts pushed
 * items, read from preferences, into a loaded list at configured positions.
 */
package com.open.parentmanager.business.group;

import android.os.Bundle;
import android.util.Log;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.group.CommentAndLikePresenter;
import com.open.parentmanager.factory.bean.group.SpeakListRequest;
import com.open.parentmanager.factory.bean.wrongq.PushWrongEntity;
import com.open.parentmanager.factory.bean.wrongq.PushWrongTitleEntity;
import com.open.tpcommon.factory.WrongPushListResponse;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.CacheAble;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.List;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

public abstract class SpeakBasePresenter<T> extends CommentAndLikePresenter<T> {
    public  final int REQUEST_LIST = 99;
    public OpenLoadMoreDefault<SpeakListRequest, BroadSpeak> loadMoreDefault;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // One request id serves the whole list; each start rebuilds the body from the current
        // pagerAble.
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<BroadSpeakListBean>>>() {
            @Override
            public Observable<OpenResponse<BroadSpeakListBean>> call() {

                BaseRequest<PagerAble<SpeakListRequest>> request = new BaseRequest<>();
                request.setParams(loadMoreDefault.pagerAble);
                return onCall(request);
            }
        }, new NetCallBack<T, BroadSpeakListBean>() {

            @Override
            public void callBack(T view, BroadSpeakListBean bean) {
                loadMoreDefault.fixNumAndClear();
                loadMoreDefault.loadMoreFinish(bean.getPager());
                updateList(view, bean);
            }
        },new BaseToastNetError<T>(){

            // On failure only the helper is marked; the view's updateList is not called here.
            @Override
            public void call(T t, Throwable throwable) {
                super.call(t, throwable);
                loadMoreDefault.loadMoreError();
            }
        },CacheAble.CacheType.Before, new Action2<T, OpenResponse>() {
            @Override
            public void call(final T t, OpenResponse openResponse) {
                try {
                    BroadSpeakListBean bean = (BroadSpeakListBean) openResponse.parseBean(BroadSpeakListBean.class);
                    loadMoreDefault.loadCache(bean.getPager());
                    updateList(t,bean);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Log.e("onion", "NullPointerException" + e);
                }
            }
        });
    }

    /**
     * The parameter is a raw type; whatever is passed becomes the source of pagerAble for every
     * list request.
     */
    public void setLoadMoreDefault(OpenLoadMoreDefault loadMoreDefault) {
        this.loadMoreDefault = loadMoreDefault;
    }

    public void getSpeakList() {
        SpeakListRequest request = new SpeakListRequest();
        // Only the current user's id is set; paging fields stay on the shared pagerAble.
        request.setUserId(TApplication.getInstance().request.getUserId());

        loadMoreDefault.pagerAble.setParam(request);
        start(REQUEST_LIST);
    }

    /**
     * Returns the same list object, changed in place. If there is no config, or the list is null
     * or empty, it is returned untouched.
     */
    public List<BroadSpeak> getPackBroadSpeakList(List<BroadSpeak> broadSpeakList) {
        PushWrongTitleEntity pushWrongTitleEntity = getPushWrongTitleEntity();
        if (pushWrongTitleEntity != null && broadSpeakList != null&& broadSpeakList.size() > 0) {
            WrongPushListResponse pushWrongList = getPushWrongList();
            // getPushWrongList gives null unless the config value is 1, so nothing is inserted
            // when the feature is off.
            if (pushWrongList != null && pushWrongList.getPager().size() > 0) {
                List<Integer> indexList = pushWrongTitleEntity.getIndexList();
                int indexListSize = indexList.size();
                int broadSpeakListSize = broadSpeakList.size();
                int i = 0;

                /**先遍历一次集合broadSpeakList，删掉所有已插入的推送项（flayType为1）**/
                for (int j = 0; j < broadSpeakList.size(); j++) {
                    BroadSpeak broadSpeak = broadSpeakList.get(j);
                    int flayType = broadSpeak.getFlayType();
                    if (flayType == 1) {
                        // Stepping j back re-checks the element that shifts into the removed slot,
                        // so runs of flagged items are all dropped.
                        broadSpeakList.remove(broadSpeak);
                        j--;
                    }
                }
                // Measured again, without the removed items.
                broadSpeakListSize = broadSpeakList.size();
                // Example with 2 posts and indexList [1, 3, 5]: the loop runs up to 2 times. Index
                // 1 inserts the first pushed item, then index 3 exceeds 2 and stops the loop.
                if (indexListSize > broadSpeakListSize) {//配置得错题总数多于已加载的朋友圈，则取小值
                    for (; i < broadSpeakListSize; i++) {
                        int index = indexList.get(i);
                        if (index > broadSpeakListSize) {//如果index大于朋友圈总数，则以后不需要添加任何数据了
                            break;
                        }
                        if (pushWrongList.getPager().size() > i) {
                            BroadSpeak broadSpeak = pushWrongList.getPager().get(i);
                            broadSpeak.setFlayType(1);
                            broadSpeak.setIndex(index);
                            // Pushed items are marked with flayType 1 and their index, so the
                            // cleanup loop can remove them on the next call. The bound check uses
                            // the size before any insertion.
                            broadSpeakList.add(index, broadSpeak);
                        }
                    }
                    return broadSpeakList;
                } else {//配置的总数少于已加载的朋友圈，则以总数为基础添加数据
                    // Example with 5 posts, indexList [2, 4, 10] and 3 pushed items: item 0 goes
                    // in at 2 and item 1 at 4, giving 7 entries. Then index 10 exceeds 5 and stops
                    // the loop.
                    for (; i < indexListSize; i++) {
                        int index = indexList.get(i);
                        if (index > broadSpeakListSize) {//如果index大于朋友圈总数，则以后不需要添加任何数据了
                            break;
                        }
                        List<BroadSpeak> pager = pushWrongList.getPager();
                        // Configured positions beyond the number of pushed items are skipped
                        // without inserting anything.
                        if(pager.size()>i) {
                            BroadSpeak broadSpeak = pager.get(i);
                            broadSpeak.setFlayType(1);
                            broadSpeak.setIndex(index);
                            broadSpeakList.add(index, broadSpeak);
                        }
                    }
                    return broadSpeakList;
                }
            }
        }
        return broadSpeakList;
    }

    /**
     * Read from PreferencesHelper on each call; the other getters below each read it again.
     */
    public PushWrongEntity getPushWrongEntity() {
        return PreferencesHelper.getInstance().getBean(PushWrongEntity.class);
    }

    /**
     * 获取推送错题配置
     */
    private PushWrongTitleEntity getPushWrongTitleEntity() {
        PushWrongEntity pushWrongEntity = getPushWrongEntity();
        if (pushWrongEntity != null) {
            return pushWrongEntity.getPushWrongTitle();
        }
        return null;
    }

    /**
     * 是否开启过滤
     * @return 1：开启；0：未开启
     */
    private int getFlag() {
        PushWrongEntity pushWrongEntity = getPushWrongEntity();
        if (pushWrongEntity != null) {
            PushWrongTitleEntity pushWrongTitle = pushWrongEntity.getPushWrongTitle();
            if (pushWrongTitle != null) {
                int value = pushWrongTitle.getValue();
                if (value == 1) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the stored pushed list only when the config value is 1, the same check getFlag
     * makes.
     */
    public WrongPushListResponse getPushWrongList() {
        PushWrongEntity pushWrongEntity = getPushWrongEntity();
        if (pushWrongEntity != null) {
            PushWrongTitleEntity pushWrongTitle = pushWrongEntity.getPushWrongTitle();
            if (pushWrongTitle != null) {
                int value = pushWrongTitle.getValue();
                if (value == 1) {
                    return PreferencesHelper.getInstance().getBean(WrongPushListResponse.class);
                }
            }
        }
        return null;
    }

    /**
     * Posting and liking cause no view update in this base class.
     */
    @Override
    public void addCommentCallView(T t, OpenResponse openResponse) {

    }

    @Override
    public void likeCallView(T t, OpenResponse openResponse) {

    }

    /**
     * Called with each network page and with each cached page.
     */
    public abstract void updateList(T view, BroadSpeakListBean bean);
    /**
     * The subclass chooses the endpoint; the request already carries loadMoreDefault's pagerAble.
     */
    public abstract Observable<OpenResponse<BroadSpeakListBean>>  onCall(BaseRequest<PagerAble<SpeakListRequest>> request);
}
