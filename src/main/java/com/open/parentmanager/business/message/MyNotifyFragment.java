/*
 * Shows class notices in send or receive mode, chosen by isSend, which defaults to receive. Once
 * the activity exists, the list and a paging helper are built first; notices load through the
 * presenter only when the launching intent has a class id of 1 or more, and otherwise a panel
 * offering to search for a class is shown. The presenter fills the shared list and calls
 * updateList, which ends the refresh and redraws. isSend must be set before onActivityCreated,
 * because initView uses it to pick the presenter field that receives the helper, and every load
 * passes it on.
 */
package com.open.parentmanager.business.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseFragment;
import com.open.parentmanager.business.clazz.SearchClazzActivity;
import com.open.parentmanager.factory.bean.message.NotifyMsg;
import com.open.parentmanager.factory.bean.message.ReceiveNotify;
import com.open.parentmanager.factory.bean.message.SendenNotify;
import com.open.parentmanager.utils.AvatarHelper;
import com.open.tplibrary.common.view.adapter.OnionRecycleAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.DividerItemDecoration;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.functions.Action1;

@RequiresPresenter(MyNotifyPresenter.class)
public class MyNotifyFragment extends BaseFragment<MyNotifyPresenter> {

  RecyclerView rv_group;
  LinearLayout ll_noclass;
  OnionRecycleAdapter<NotifyMsg> adapter;
  /**
   * This single list is shared by the adapter and the paging helper, and the tap handler indexes
   * it by position.
   */
  ArrayList<NotifyMsg> list = new ArrayList<>();
  /**
   * Formats times as year/month/day and 24-hour hour:minute in the default locale and time zone.
   */
  SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

  public boolean isSend = false;

  @Override protected int createViewByLayoutId() {
    return R.layout.fragment_myspeaklist;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // initView must run first, because initDate uses ll_noclass, which initView looks up.
    initView();
    initDate();
  }

  private void initDate() {
    Intent intent = getActivity().getIntent();
    // The class id is read from "params1" with a default of 0, so a missing extra, 0 or a negative
    // value all show the no-class panel.
    int clazzId = intent.getIntExtra("params1", 0);
    if (clazzId < 1) {
      ll_noclass.setVisibility(View.VISIBLE);
      // Both panel buttons share onClickListener, which tells them apart by view id.
      ll_noclass.findViewById(R.id.tv_find).setOnClickListener(onClickListener);
      ll_noclass.findViewById(R.id.tv_create).setOnClickListener(onClickListener);
    } else {
      ll_noclass.setVisibility(View.GONE);
      getPresenter().getNotifyList(isSend);
    }
  }

  private void initView() {
    ll_noclass = (LinearLayout) getView().findViewById(R.id.ll_noclass);
    rv_group = (RecyclerView) getView().findViewById(R.id.rv_group);
    rv_group.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    rv_group.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

    // For a received notice, convert shows the formatted time, hides textMsg, loads the avatar,
    // and puts the title in the name field and the body in the content field.
    adapter = new OnionRecycleAdapter<NotifyMsg>(R.layout.item_send_notify, list) {
      AvatarHelper avatarHelper = new AvatarHelper();

      @Override protected void convert(BaseViewHolder holder, NotifyMsg notifyMsg) {
        super.convert(holder, notifyMsg);
        if (notifyMsg instanceof ReceiveNotify) {
          ReceiveNotify receiveNotify = (ReceiveNotify) notifyMsg;
          holder.setText(R.id.textSpeakTime, format.format(receiveNotify.getTime()));
          holder.getView(R.id.textMsg).setVisibility(View.GONE);
          TextView tvName = holder.getView(R.id.textSpeakUserName);
          TextView tvContent = holder.getView(R.id.textSpeakContent);
          SimpleDraweeView iv_avatatar = holder.getView(R.id.iv_avatar);
          avatarHelper.initAvatar(iv_avatatar, receiveNotify.getAvatar());
          tvName.setText(receiveNotify.getTitle());
          tvContent.setText(receiveNotify.getContent());
        } else if (notifyMsg instanceof SendenNotify) {

        }
      }
    };

    // Both branches build the same kind of helper over the same list; they differ only in which
    // presenter field holds it, so each request reads the paging state of its own mode.
    if (isSend) {
      OpenLoadMoreDefault loadMoreDefualt = new OpenLoadMoreDefault(getActivity(), list);
      loadMoreDefualt.setLoadMoreHandler(new LoadMoreHandler() {
        @Override public void onLoadMore(LoadMoreContainer loadMoreContainer) {
          getPresenter().getNotifyList(isSend);
        }
      });
      getPresenter().loadMoreDefaultSend = loadMoreDefualt;
      adapter.setLoadMoreContainer(loadMoreDefualt);
    } else {
      OpenLoadMoreDefault loadMoreDefualt = new OpenLoadMoreDefault(getActivity(), list);
      loadMoreDefualt.setLoadMoreHandler(new LoadMoreHandler() {
        @Override public void onLoadMore(LoadMoreContainer loadMoreContainer) {
          getPresenter().getNotifyList(isSend);
        }
      });
      getPresenter().loadMoreDefaultReceive = loadMoreDefualt;
      adapter.setLoadMoreContainer(loadMoreDefualt);
    }

    adapter.openLoadAnimation();
    rv_group.setAdapter(adapter);
    adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        NotifyMsg notifyMsg = list.get(position);
        if (notifyMsg instanceof ReceiveNotify) {
          ReceiveNotify receiveNotify = (ReceiveNotify) notifyMsg;
          // Notices and first-level replies open the notice detail with the order list value and
          // message id. Sub-replies open NotifyRe2Activity with the message id under params3 and
          // the class id, narrowed to int, under params2. Any other target does nothing.
          switch (receiveNotify.getTarget()) {
            case "CLAZZNOTICE":
            case "CLAZZNOTICEREPLY":
              Intent intent =
                  new Intent(getActivity(), SendNotifyDetailActivity.class);
              intent.putExtra("orderId", receiveNotify.getMessageOrderList());
              intent.putExtra("params2", receiveNotify.getMessageId());
              startActivity(intent);
              break;
            case "CLAZZNOTICESUBREPLY":
              Intent intent2 = new Intent(getActivity(), NotifyRe2Activity.class);
              intent2.putExtra("orderId", receiveNotify.getMessageOrderList());
              intent2.putExtra("params3", receiveNotify.getMessageId());
              intent2.putExtra("params2", (int) receiveNotify.getClazzId());
              startActivity(intent2);
              break;
          }
        } else if (notifyMsg instanceof SendenNotify) {
          // A sent notice opens the same detail screen with only its message id.
          SendenNotify sendenNotify = (SendenNotify) notifyMsg;
          Intent intent =
              new Intent(getActivity(), SendNotifyDetailActivity.class);
          intent.putExtra("params2", sendenNotify.getMessageId());
          startActivity(intent);
        }
      }
    });

    // Refresh sets the current mode's helper back to page 1, then reloads that mode.
    initPtrFrameLayout(new Action1<String>() {
      @Override public void call(String s) {
        if (isSend) {
          getPresenter().loadMoreDefaultSend.pagerAble.pageNumber = 1;
        } else {
          getPresenter().loadMoreDefaultReceive.pagerAble.pageNumber = 1;
        }
        getPresenter().getNotifyList(isSend);
      }
    });
  }

  /**
   * Called from the presenter's success callbacks after the list has been updated; it stops the
   * pull-to-refresh spinner and redraws every row.
   */
  public void updateList(){
    mPtrFrame.refreshComplete();
    adapter.notifyDataSetChanged();
  }

  /**
   * Find opens class search and finishes the host activity, which removes it from the back stack.
   */
  View.OnClickListener  onClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      switch (v.getId()){
        case R.id.tv_find:
          startActivity(new Intent(getActivity(), SearchClazzActivity.class));
          getActivity().finish();
          break;
        case R.id.tv_create:
          break;
      }
    }
  };
}
