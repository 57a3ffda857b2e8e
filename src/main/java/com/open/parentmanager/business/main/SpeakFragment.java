/*
 * Shows a paged list of posts under an image banner, with buttons to like a post, comment on it or
 * create a new one. The fragment builds its views once its activity exists. It then asks
 * SpeakPresenter for the list each time it becomes visible, on pull-to-refresh, on load-more and
 * after a post is created. The presenter answers through updateList, onNewCount and setBannerList.
 * mList is handed to both the adapter and the load-more helper, and that helper is stored on the
 * presenter, whose pager page number the fragment sets back to 1 before a fresh load. A detail
 * screen opened for result can return an edited post, which replaces the tapped row.
 */
package com.open.parentmanager.business.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseFragment;
import com.open.parentmanager.business.group.GroupSpeakActivity;
import com.open.parentmanager.business.group.SpeakDetailActivity;
import com.open.parentmanager.business.group.SpeakListAdapter;
import com.open.parentmanager.business.service.OBVersionDownloadService;
import com.open.parentmanager.business.wrongq.three.PlayWrongActivity;
import com.open.tpcommon.factory.bean.BannerEntity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.utils.CommBrowserActivity;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.FrescoImageLoader;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ScreenUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * @description：帖子列表
 */
@RequiresPresenter(SpeakPresenter.class)
public class SpeakFragment extends BaseFragment<SpeakPresenter> implements OnBannerListener {
    RecyclerView rv_group;
    ImageView iv_speak_create;
    TextView toolbar_title;
    SpeakListAdapter adapter;
    List<BroadSpeak> mList = new ArrayList<>();
    /**
     * Built lazily by initmPopupWindowView on the first new-post count and reused afterwards.
     */
    PopupWindow popupwindow;
    TextView tv_newCount;
    /**
     * Post of the last row tapped; set by the item click listener and sent to the detail screen.
     */
    BroadSpeak currentSpeak = null;
    private View mHeadView;
    private Banner mBanner;
    /**
     * Kept in the same order as the image URLs given to the banner, so OnBannerClick can map a
     * clicked position back to its entry.
     */
    private List<BannerEntity> mBannerList;
    /**
     * Index of the last tapped row, or -1 until a row is tapped; onActivityResult writes an edited
     * post back here only while the index is still inside mList.
     */
    private int mPosition = -1;
    /**
     * Request codes that let onActivityResult tell a finished post creation from a returning
     * detail screen.
     */
    final int CREATE_SPEAK = 3;
    final int SPEAK_DETAIL = 4;

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_speaklist;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Loads the list again every time the fragment becomes visible, not just the first time;
     * becoming hidden triggers nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initDate();
        }
    }

    private void initDate() {
        getPresenter().getSpeakList();
    }

    /**
     * Looks views up through getView(), so it must run after the fragment view exists. It also
     * gives the presenter the load-more helper whose pager getSpeakList fills.
     */
    private void initView() {
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_layout, null);
        mBanner = (Banner) mHeadView.findViewById(R.id.banner);
        // The banner takes a quarter of the screen height, e.g. 480 px on a 1920 px tall screen;
        // setBannerList sets this height again when entries arrive.
        mBanner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getActivity()) / 4));
        rv_group = (RecyclerView) getView().findViewById(R.id.rv_group);
        rv_group.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new SpeakListAdapter(mList) {
            @Override
            protected void onConvert(BaseViewHolder holder, final BroadSpeak broadSpeak) {
                super.onConvert(holder, broadSpeak);
                // Read once per bound row and captured by the listeners below; type 1 marks a
                // wrong-question post.
                final int type = broadSpeak.getFlayType();
                // Type 0 likes through viewLike and any other type through doLike. Each branch
                // logs its own statistics event, and the tapped view is passed on as a TextView.
                holder.setOnClickListener(R.id.imgSupport, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点赞
                        if (type == 0) {
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circlePraise_click));
                            getPresenter().viewLike(broadSpeak, (TextView) v);
                        } else {
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleWrongQuestionPraise_click));
                            getPresenter().doLike(broadSpeak, (TextView) v);
                        }
                    }
                });
                TextView tv_comment = holder.getView(R.id.imgComment);
                // Only types other than 1 open the detail screen from the comment button, passing
                // the post in "params1" and its topic id as a long in "params2".
                if (type != 1) {
                    tv_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleComment_click));
                            Intent intent = new Intent(getActivity(), SpeakDetailActivity.class);
                            intent.putExtra("params1", broadSpeak);
                            intent.putExtra("params2", (long) broadSpeak.getTopicId());
                            startActivityForResult(intent, SPEAK_DETAIL);
                        }
                    });
                } else {
                    // A wrong question takes no comments: a tap is only counted.
                    tv_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleWrongQuestionComment_click));
                        }
                    });
                }
            }
        };

        adapter.isNeedShowCrowdName = false;
        // The load-more helper shares mList with the adapter; each load-more trigger calls
        // getSpeakList again, which uses this helper's pager.
        OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault(getActivity(), mList);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getSpeakList();
            }
        });
        // The presenter reads its pager from this field, so it has to be set before the
        // presenter's list requests run.
        getPresenter().loadMoreDefault = loadMoreDefault;
        adapter.setLoadMoreContainer(loadMoreDefault);
        adapter.openLoadAnimation();
        // The banner layout becomes a header row above the posts.
        adapter.addHeaderView(mHeadView);
        rv_group.setAdapter(adapter);
        iv_speak_create = (ImageView) getView().findViewById(R.id.iv_speak_create);
        iv_speak_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleNew_click));
                Intent intent = new Intent(getActivity(), GroupSpeakActivity.class);
                intent.putExtra("params1", 2L);
                startActivityForResult(intent, CREATE_SPEAK);
            }
        });
        // Stores the tapped post and its index for onActivityResult. A wrong-question post (type
        // 1) opens PlayWrongActivity without expecting a result; any other post opens the detail
        // screen for result.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                currentSpeak = mList.get(position);
                mPosition = position;
                if (currentSpeak.getFlayType() == 1) {
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleWrongQuestion_click));
                    Intent intent = new Intent(getActivity(), PlayWrongActivity.class);
                    intent.putExtra("detail_type", 2);
                    intent.putExtra("identification", currentSpeak.getIdentification());
                    intent.putExtra("currentPagerNum", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SpeakDetailActivity.class);
                    intent.putExtra("params1", currentSpeak);
                    intent.putExtra("params2", (long) currentSpeak.getTopicId());
                    startActivityForResult(intent, SPEAK_DETAIL);
                }
            }
        });

        // On pull-to-refresh, the new-post count is requested only when something is already
        // loaded, because the presenter sends the order data recorded from earlier pages. The page
        // number then goes back to 1 so the first page is fetched again.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                if (!mList.isEmpty())
                    getPresenter().getNewSpeakCount();
                getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
                getPresenter().getSpeakList();
            }
        });

        // Requests the banner entries for the "PARENTSTOPIC" position; they arrive in
        // setBannerList.
        getPresenter().getBannerList("PARENTSTOPIC");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful post creation this runs the same reload as pull-to-refresh, shows the
        // refresh indicator and scrolls the list back to the top.
        if (requestCode == CREATE_SPEAK && resultCode == Activity.RESULT_OK) {
            if (!mList.isEmpty())
                getPresenter().getNewSpeakCount();
            getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
            getPresenter().getSpeakList();
            mPtrFrame.autoRefresh();
            rv_group.smoothScrollToPosition(0);
        } else if (requestCode == SPEAK_DETAIL && data != null) {
            BroadSpeak speak = (BroadSpeak) data.getSerializableExtra("params1");
            if (speak != null) {
                if (mPosition != -1 && mList.size() > mPosition) {
                    mList.remove(mPosition);
                    mList.add(mPosition, speak);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds a full-width popup holding one centered white text on the main color, and finds the
     * toolbar title it drops down from; onNewCount calls this on first use.
     */
    public void initmPopupWindowView() {
        toolbar_title = (TextView) getView().findViewById(R.id.toolbar_title);
        tv_newCount = new TextView(getActivity());
        tv_newCount.setPadding(0, 10, 0, 10);
        tv_newCount.setGravity(Gravity.CENTER);
        tv_newCount.setBackgroundColor(getResources().getColor(R.color.main_color));
        tv_newCount.setTextColor(Color.WHITE);
        popupwindow = new PopupWindow(tv_newCount, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Called by the presenter when a page arrives. It stops the refresh indicator, passes the
     * adapter's data to getPackBroadSpeakList, keeps the result in mList and redraws the list.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        List<BroadSpeak> mUpDataList = adapter.getData();
        mList = getPresenter().getPackBroadSpeakList(mUpDataList);
        for (int i = 0; i < mList.size(); i++) {
            final BroadSpeak bean = mList.get(i);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the number of new posts below the toolbar title, e.g. "刷新了5条新贴" for 5, and a Handler
     * post closes the popup after 1000 ms.
     */
    public void onNewCount(int newCount) {
        if (popupwindow == null) {
            initmPopupWindowView();
        }
        tv_newCount.setText("刷新了" + newCount + "条新贴");
        popupwindow.showAsDropDown(toolbar_title);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popupwindow.dismiss();
            }
        }, 1000);
    }


    /**
     * A null or empty list collapses the banner to 1 px and hides it. Otherwise the quarter-screen
     * height is restored and one image URL per entry is shown, in list order.
     */
    public void setBannerList(final List<BannerEntity> bannerList) {
        if (bannerList == null || bannerList.isEmpty()) {
            mBanner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mBanner.setVisibility(View.GONE);
            return;
        } else{
            mBanner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getActivity()) / 4));
        }
        this.mBannerList = bannerList;
        List<String> bannerImages = new ArrayList<>();
        for (BannerEntity bannerEntity : bannerList) {
            bannerImages.add(bannerEntity.getPictureUrl());
        }
        mBanner.setVisibility(View.VISIBLE);
        mBanner
                .setImages(bannerImages)
                .setImageLoader(new FrescoImageLoader())
                .setOnBannerListener(this)
                .start();
    }

    /**
     * Acts on the clicked entry by its link type. WEB opens the content as a URL in the common
     * browser with the entry's title, TOPIC hands the content to the detail screen as a long topic
     * id, and DOWNLOAD starts the apk download. Any other type opens nothing, but the click is
     * still counted on the server through addClick.
     */
    @Override
    public void OnBannerClick(int position) {
        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_wheelPic_click));
        BannerEntity entity = mBannerList.get(position);
        if (entity.getLinkType().equals("WEB")) {
            Intent intent = new Intent(getActivity(), CommBrowserActivity.class);
            intent.putExtra("params1", entity.getAndroidContent());
            intent.putExtra("params2", entity.getTitle());
            startActivity(intent);
        } else if (entity.getLinkType().equals("TOPIC")) {
            Intent intent = new Intent(getActivity(), SpeakDetailActivity.class);
            // The content must parse as a long, because the detail screen reads its topic id from
            // "params2".
            intent.putExtra("params2", Long.parseLong(entity.getAndroidContent()));
            startActivity(intent);
        } else if (entity.getLinkType().equals("DOWNLOAD")) {
            downNewVersion(entity.getAndroidContent());
        }
        getPresenter().addClick("" + entity.getIdentification());
    }

    /**
     * 下载apk
     */
    public void downNewVersion(String url) {
        // Hands the URL to OBVersionDownloadService twice, as the intent data and as the
        // "filePath" extra, together with the app name as "intentstring".
        Intent msgIntent = new Intent(getActivity(), OBVersionDownloadService.class);
        msgIntent.setData(Uri.parse(url));
        msgIntent.putExtra("filePath", url);
        msgIntent.putExtra("intentstring", getResources().getString(R.string.app_name));
        getActivity().startService(msgIntent);
    }
}
