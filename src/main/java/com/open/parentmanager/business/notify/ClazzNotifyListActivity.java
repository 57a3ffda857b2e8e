/*
 * Replaces the base class-notice list's adapter with one that draws each notice row. A row holds
 * the creator's avatar, level badge and name, the date, the content, a picture grid, and a status
 * line that depends on whether the notice needs signing or allows replies. Paging goes through an
 * OpenLoadMoreDefault whose handler asks the presenter for more notices of mClazzId. Tapping a row
 * opens the detail screen under request 400. When that screen returns result 300 with a sign flag
 * of 1, the row is patched in place as signed with one more signer, without a reload.
 */
package com.open.parentmanager.business.notify;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.utils.AvatarLevelUtils;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ScreenUtils;

import java.util.List;

public class ClazzNotifyListActivity extends com.open.tpcommon.business.notify.ClazzNotifyListActivity {

    /**
     * This request code pairs with RESULT_DETAIL, which the detail screen's onBack sets.
     */
    private static final int REQUEST_DETAIL = 400;
    private static final int RESULT_DETAIL = 300;
    private String TAG = getClass().getSimpleName();


    @Override
    protected void initView() {
        super.initView();
        // The adapter wraps mList, the list inherited from the base class, which the load-more
        // container also receives.
        mAdapter = new BaseQuickAdapter<ClazzNotify>(R.layout.notify_list_item, mList) {

            @Override
            protected void convert(BaseViewHolder helper, ClazzNotify item) {
                SimpleDraweeView head = (SimpleDraweeView) helper.getView(R.id.top_head_sdv);
                TextView name = (TextView) helper.getView(R.id.top_name_tv);
                RelativeLayout itemLayout = (RelativeLayout) helper.getView(R.id.notify_list_item_layout);
                TextView signTv = (TextView) helper.getView(R.id.top_sign_flag_tv);
                TextView date = (TextView) helper.getView(R.id.top_date_tv);
                TextView content = (TextView) helper.getView(R.id.notify_list_content);
                NineGridView gridPics = (NineGridView) helper.getView(R.id.notify_list_gv);
                View bottomLayout = helper.getView(R.id.home_item_common_bottom_layout);
                // The shared bottom bar is hidden; replyTv carries the row's status text instead.
                bottomLayout.setVisibility(View.GONE);

                TextView replyTv = (TextView) helper.getView(R.id.notify_list_replay_tv);
                replyTv.setVisibility(View.VISIBLE);
                ImageView levelIV = (ImageView) helper.getView(R.id.level_iv);
                int level = item.getUserLevel();
                // The user's level is mapped to a badge drawable for the avatar corner.
                int levelRes = AvatarLevelUtils.levelRes(level);
                levelIV.setImageResource(levelRes);

                mAvatarHelper.initAvatar(head, item.getCreaterAvatar());
                name.setText(item.getCreaterNickname());


                int signable = item.getSignable();
                int sign = item.getSign();
                int repliable = item.getRepliable();
                signTv.setTextColor(getResources().getColor(R.color.white));
                // For a signable notice, a user who must sign sees a signed or pending badge, and
                // other users see no badge. The status line shows the signed count, except that it
                // shows a zero message when the user is unsigned and nobody has signed yet.
                if (signable == 1) {
                    itemLayout.setLayoutParams(ScreenUtils.getLinerParamsForMargins(15, 15, 0, 0));
                    signTv.setVisibility(View.VISIBLE);
                    if (item.getIsCurrentUserNeedSign() == 1) {
                        if (sign == 1) {
                            signTv.setText("已签收");
                            signTv.setBackgroundResource(R.drawable.shap_signed_bg);
                            replyTv.setText(getResources().getString(R.string.newest_sign_count, item.getSignedRecipients()));
                            if (item.getSignedRecipients() == 0) {
                                replyTv.setText(getResources().getString(R.string.newest_sign_count, item.getSignedRecipients()));
                            }
                        } else {
                            signTv.setText("待签收");
                            signTv.setBackgroundResource(R.drawable.shap_unsign_bg);
                            if (item.getSignedRecipients() == 0) {
                                replyTv.setText(getResources().getString(R.string.newest_sign_zero_count));
                            } else {
                                replyTv.setText(getResources().getString(R.string.newest_sign_count, item.getSignedRecipients()));
                            }
                        }
                    } else {
                        signTv.setVisibility(View.GONE);
                        replyTv.setText(getResources().getString(R.string.newest_sign_count, item.getSignedRecipients()));
                    }

                } else {
                    // INVISIBLE keeps the badge's space, unlike the GONE used for non-signers
                    // above.
                    signTv.setVisibility(View.INVISIBLE);
                    replyTv.setText(getResources().getString(R.string.reply_to_teacher, item.getReplyCount()));
                    // For a notice that allows replies, the line shows the reply count, or a zero
                    // message at 0. Otherwise it shows the understand_info text.
                    if (repliable == 1) {
                        if (item.getReplyCount() == 0) {
                            replyTv.setText(getResources().getString(R.string.newest_reply_zero_count));
                        } else {
                            replyTv.setText(getResources().getString(R.string.reply_to_teacher, item.getReplyCount()));
                        }
                    } else {
                        replyTv.setText(getResources().getString(R.string.understand_info));
                    }
                }

                date.setText(DateUtils.getSendHomeworkDate(item.getTime()));
                content.setText(item.getContent());

                // Each bind builds a new grid adapter from this item's pictures, so a recycled row
                // shows only its own images.
                NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(mContext, item.getAttachPic());
                gridPics.setAdapter(nineGridViewClickAdapter);
            }
        };

        OpenLoadMoreDefault olmd = new OpenLoadMoreDefault<>(this, mList);

        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Each load-more request fetches notices for the same mClazzId.
                getPresenter().getClazzNoticeList(mClazzId);
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<ClazzNotify> list = mAdapter.getData();
                ClazzNotify item = list.get(position);
                Intent intent = new Intent(ClazzNotifyListActivity.this, ClazzNotifyDetailActivity.class);
                // params1 carries the notice id. params3 carries the row position, which the
                // detail screen sends back unchanged.
                intent.putExtra("params1", item.getNoticeId());
                intent.putExtra("params3", position);
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        });
        // The same container is given to the presenter and to the adapter before the adapter is
        // attached.
        getPresenter().setLoadMoreContainer(olmd);
        mAdapter.setLoadMoreContainer(olmd);
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request or result codes are left to the base class.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_DETAIL) {
            // A missing flag defaults to 0, which means no refresh.
            int signable = data.getIntExtra("params1", 0);
            int position = data.getIntExtra("params3", 0);
            if (signable == 1) {
                update(position);
            }

        }
    }

    /**
     * Mirrors a sign locally. For example, a row with 4 signers becomes signed with 5, and only
     * that row is rebound.
     */
    private void update(int position) {
        List<ClazzNotify> list = mAdapter.getData();
        // An empty list is skipped; otherwise the position from the detail screen is used
        // directly.
        if (list.size() > 0) {
            ClazzNotify notify = list.get(position);
            notify.setSignable(1);
            notify.setSign(1);
            notify.setSignedRecipients(notify.getSignedRecipients() + 1);
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    protected boolean showNotifyTopView() {
        // The base class's top notice view is not shown on this screen.
        return false;
    }

}
