/*
 * Shows a feed of BroadSpeak posts in a vertical RecyclerView, with a banner header above it,
 * pull-to-refresh, a send button and per-row like, comment and menu actions. initView builds the
 * views, adapter and listeners, then calls autoRefresh. The refresh reloads the banners, resets
 * the page number to 1 and requests the list again through the presenter. The presenter receives
 * the load-more helper, which wraps the same mList as the adapter, so paging and the shown rows
 * share one list. Banners arrive through setBannerList, and a banner tap is routed by its link
 * type.
 */
package com.open.parentmanager.business.speak;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.group.GroupSpeakActivity;
import com.open.parentmanager.business.group.SpeakDetailActivity;
import com.open.parentmanager.business.service.OBVersionDownloadService;
import com.open.tpcommon.business.speak.SpeakDetailNewActivity;
import com.open.tpcommon.business.speak.SpeakListNewAdapter;
import com.open.tpcommon.business.speak.SpeakSmallFragment;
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
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ScreenUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(SpeakParentsPresenter.class)
public class SpeakParentsFragment extends SpeakSmallFragment<SpeakParentsPresenter> implements
    View.OnClickListener,OnBannerListener{
  /**
   * onActivityResult matches this code to refresh after a successful post.
   */
  public static final int REQUEST_SEND_SPEAK_CODE= 30;
  public static final int RESULT_SEND_SPEAK_CODE = 31;
  private String TAG = this.getClass().getSimpleName();
  private ImageView mSendBtn;
  private View mHeadView;
  private Banner mBanner;
  private RelativeLayout mTitleLayout;
  /**
   * Holds the banners last shown; OnBannerClick indexes into it by position, so it must stay in
   * the same order as the image list given to the banner.
   */
  private List<BannerEntity> mBannerList;
  @Override protected void initView() {
    // The header is inflated without a parent and later added with addHeaderView, so the adapter's
    // layout positions are shifted by the header count.
    mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_layout, null);
    mBanner = (Banner) mHeadView.findViewById(R.id.banner);
    // The banner is one fifth of the screen height, e.g. 384 px on a 1920 px screen; setBannerList
    // applies the same height again when banners exist.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        ScreenUtils.getScreenHeight(getActivity()) / 5);
    mBanner.setLayoutParams(params);
    mTitleLayout = (RelativeLayout) mMainView.findViewById(R.id.speak_parents_title_layout);
    mSendBtn = (ImageView) mMainView.findViewById(R.id.speak_parents_send_iv);
    mLocView = mMainView.findViewById(R.id.loc_view);
    mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.small_speak_recycler);
    mSendBtn.setOnClickListener(this);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(linearLayoutManager);
    mList = new ArrayList<BroadSpeak>();
    mAdapter = new SpeakListNewAdapter(getActivity(), mList) {
      @Override protected void onConvert(final BaseViewHolder holder, final BroadSpeak broadSpeak) {
        super.onConvert(holder, broadSpeak);
        // getLayoutPosition counts the header row, so subtracting the header count gives the index
        // in mList. With one header, the first post at layout position 1 maps to 0; this index is
        // captured for the menu popup.
        final int headerLayoutCount = mAdapter.getHeaderLayoutCount();
        final int position = holder.getLayoutPosition() - headerLayoutCount;
        final int type = broadSpeak.getFlayType();
        LogUtil.i(SpeakParentsFragment.this.TAG, "type = " + type);
        holder.getConvertView().setTag(type);
        holder.setOnClickListener(R.id.speak_bottom_praise_tv, new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Type 0 logs the circle praise event and calls viewLike; every other type logs the
            // wrong-question praise event and calls doLike. Both are given the tapped TextView.
            if (type == 0) {
              TongJiUtils.tongJiOnEvent(getActivity(),
                  getResources().getString(R.string.id_circlePraise_click));
              getPresenter().viewLike(broadSpeak, (TextView) v);
            } else {
              TongJiUtils.tongJiOnEvent(getActivity(),
                  getResources().getString(R.string.id_circleWrongQuestionPraise_click));
              getPresenter().doLike(broadSpeak, (TextView) v);
            }
          }
        });
        TextView commentTv = holder.getView(R.id.speak_bottom_comment_tv);
        // Any type other than 1 opens the detail screen with request code 4, the same code an item
        // tap uses.
        if(type!=1){
          commentTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              LogUtil.i(SpeakParentsFragment.this.TAG, "commentTv view");
              TongJiUtils.tongJiOnEvent(getActivity(),
                  getResources().getString(R.string.id_circleComment_click));
              Intent intent = new Intent(getActivity(), SpeakDetailNewActivity.class);
              intent.putExtra("params1", broadSpeak);
              intent.putExtra("params2", broadSpeak.getTopicId());
              startActivityForResult(intent, 4);
            }
          });
        }else{
          //错题不能评论: a tap only counts the click
          commentTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              TongJiUtils.tongJiOnEvent(getActivity(),
                  getResources().getString(R.string.id_circleWrongQuestionComment_click));
            }
          });
        }
        final ImageView popupMenuButton = holder.getView(R.id.top_menu_iv);
        popupMenuButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            TongJiUtils.tongJiOnEvent(getActivity(),
                getResources().getString(R.string.id_circleList_manager_click));
            showMenuPop(position, broadSpeak);
          }
        });
      }
    };
    mAdapter.isNeedShowCrowdName = false;
    // The helper wraps the same mList as the adapter, and reaching the end calls getSpeakList for
    // the next page.
    final OpenLoadMoreDefault loadMore = new OpenLoadMoreDefault(getActivity(), mList);
    loadMore.setLoadMoreHandler(new LoadMoreHandler() {
      @Override public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        getPresenter().getSpeakList();
      }
    });
    // The refresh handler resets pagerAble.pageNumber through this reference, so it must be set
    // before autoRefresh runs at the end of initView.
    getPresenter().loadMoreDefault = loadMore;
    mAdapter.setLoadMoreContainer(loadMore);
    mAdapter.openLoadAnimation();
    mAdapter.addHeaderView(mHeadView);
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        // The tapped post and its index are kept in inherited fields before the detail screen
        // opens with request code 4.
        mCurrentSpeak = mList.get(position);
        mCurrentPosition = position;
        Intent intent = new Intent(getActivity(), SpeakDetailNewActivity.class);
        intent.putExtra("params1", mCurrentSpeak);
        intent.putExtra("params2", mCurrentSpeak.getTopicId());
        startActivityForResult(intent, 4);
      }
    });
    mRefreshLayout = (RefreshLayout) mMainView.findViewById(R.id.refreshLayout);
    mRefreshLayout.setEnableAutoLoadMore(true);
    //刷新
    mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
        // After a 2000 ms delay, the banners are requested under the key "PARENTSTOPIC" and the
        // list restarts from page 1. finishRefresh runs in the same delayed run, right after these
        // requests are issued.
        refreshlayout.getLayout().postDelayed(new Runnable() {
          @Override public void run() {
            getPresenter().getBannerList("PARENTSTOPIC");
            getPresenter().loadMoreDefault.pagerAble.pageNumber = 1;
            getPresenter().getSpeakList();
            refreshlayout.finishRefresh();
            // Clears any earlier no-more-data state so pulling up can load pages again after a
            // refresh.
            refreshlayout.resetNoMoreData();//恢复上拉状态
          }
        }, 2000);
      }
    });
    //加载
    mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
        // This listener only closes the layout's footer after 2000 ms; pages themselves are
        // fetched by the OpenLoadMoreDefault handler.
        refreshlayout.getLayout().postDelayed(new Runnable() {
          @Override public void run() {
            refreshlayout.finishLoadMore();
          }
        }, 2000);
      }
    });
    // autoRefresh triggers the refresh listener above, so the first banner and list load go
    // through that delayed path.
    mRefreshLayout.autoRefresh();
  }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_parents_speak;
    }
  @Override public void initData() {
    // Requests the list using whatever page number the presenter's paging state currently holds.
    getPresenter().getSpeakList();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.speak_parents_send_iv:
        TongJiUtils.tongJiOnEvent(getActivity(),
            getResources().getString(R.string.id_circleNew_click));
        Intent intent = new Intent(getActivity(), GroupSpeakActivity.class);
        intent.putExtra("params1", 2L);
        // The result comes back to onActivityResult under REQUEST_SEND_SPEAK_CODE.
        startActivityForResult(intent, REQUEST_SEND_SPEAK_CODE);
        break;
      default:
        break;
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LogUtil.i(TAG,
        "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
    if (requestCode == REQUEST_SEND_SPEAK_CODE && resultCode == Activity.RESULT_OK) {

      // The new-post count is requested only when posts are already shown; with an empty list,
      // only the refresh runs.
      if (!mList.isEmpty()) {
        getPresenter().getNewSpeakCount();
      }
      updateAutoRefresh();
    }
  }

  /**
   * The base fragment receives the title bar here, not the loc_view found in initView.
   */
  @Override protected View getLocView() {
    return mTitleLayout;
  }

  @Override protected void setBannerList(List<BannerEntity> list) {
    List<String> picList = new ArrayList<>();
    // With no banners, the banner shrinks to 1 px and is hidden. INVISIBLE would still keep its
    // space, which is why the height is shrunk. mBannerList keeps its previous value in this case.
    if(list==null || list.isEmpty()){
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
          1);
      mBanner.setLayoutParams(params);
      mBanner.setVisibility(View.INVISIBLE);
    }else{
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
          ScreenUtils.getScreenHeight(getActivity()) / 5);
      mBanner.setLayoutParams(params);
      mBannerList = list;
      // Picture URLs are collected in mBannerList order, so a click position maps back to the
      // matching BannerEntity.
      for(BannerEntity entity:mBannerList){
        picList.add(entity.getPictureUrl());
      }
      mBanner.setVisibility(View.VISIBLE);
      mBanner.setImages(picList)
          .setImageLoader(new FrescoImageLoader())
          .setOnBannerListener(this)
          .start();

    }


  }

  @Override public void OnBannerClick(int position) {
    TongJiUtils.tongJiOnEvent(getActivity(),
        getResources().getString(R.string.id_wheelPic_click));
    BannerEntity item = mBannerList.get(position);
    // WEB opens the browser with androidContent and the title, TOPIC opens the topic detail, and
    // DOWNLOAD starts the download service. Any other type opens nothing, but the click is still
    // reported below.
    if(item.getLinkType().equals("WEB")){
      Intent intent = new Intent(getActivity(), CommBrowserActivity.class);
      intent.putExtra("params1",item.getAndroidContent());
      intent.putExtra("params2",item.getTitle());
      startActivity(intent);
    }else if(item.getLinkType().equals("TOPIC")){
      //跳转到对应的话题详情页面
      Intent intent = new Intent(getActivity(), SpeakDetailActivity.class);
      // androidContent must be a decimal number here; otherwise Long.parseLong throws
      // NumberFormatException.
      intent.putExtra("params2",Long.parseLong(item.getAndroidContent()));
      startActivity(intent);
    }else if(item.getLinkType().equals("DOWNLOAD")){
      downNewVersion(item.getAndroidContent());
    }
    // The banner's identification is turned into a string by appending it to "".
    getPresenter().addClick(""+item.getIdentification());
  }
  public void downNewVersion(String downloadUrl) {
    // The URL is passed both as the intent data and as the "filePath" extra, with the app name as
    // "intentstring".
    Intent intent = new Intent(getActivity(), OBVersionDownloadService.class);
    intent.setData(Uri.parse(downloadUrl));
    intent.putExtra("filePath", downloadUrl);
    intent.putExtra("intentstring", getResources().getString(R.string.app_name));
    getActivity().startService(intent);
  }
}
