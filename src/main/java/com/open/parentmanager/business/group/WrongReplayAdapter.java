/*
 * Fills each row of a reply list from a WrongComment: avatar, nickname, creation date, content and
 * up to two nested replies. The nested replies are inflated into ll_reply as separate views and
 * styled by ReplyCommonUtils.initEva. A "see more" label shows when the comment has more than one
 * nested reply. The operate button is hidden on every row.
 */
package com.open.parentmanager.business.group;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.parentmanager.factory.bean.wrongq.WrongComment;
import com.open.parentmanager.utils.AvatarHelper;
import com.open.parentmanager.utils.CircleCommonHelper;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.ReplyCommonUtils;
import com.open.tplibrary.utils.StrUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class WrongReplayAdapter extends BaseQuickAdapter<WrongComment> {


    public WrongReplayAdapter(List<WrongComment> data) {
        super(R.layout.open_reply1_list_item, data);
    }

    CircleCommonHelper circleCommonHelper;
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    AvatarHelper avatarHelper = new AvatarHelper();

    /**
     * The topic id that operateClick reports, together with the tapped reply's comment id.
     */
    int topicId;

    @Override
    protected void convert(BaseViewHolder helper, final WrongComment item) {


        SimpleDraweeView imageView = helper.getView(R.id.top_head_sdv);
        avatarHelper.initAvatar(imageView, item.getAvatar());


        helper.setText(R.id.textSpeakUserName, item.getNickname());
        helper.setText(R.id.textSpeakTime, StrUtils.getYYMMDD(item.getCreateDate()));


        View btn_operate = helper.getView(R.id.btn_operate);
        // INVISIBLE hides the button but keeps its space, so the header layout does not shift.
        btn_operate.setVisibility(View.INVISIBLE);

        helper.setText(R.id.textSpeakContent, item.getContent());

        List<WrongComment.SubComments> replys = item.getSubComments();
        LinearLayout ll_reply = helper.getView(R.id.ll_reply);

        // "See more" shows once there are two or more replies, even though two can still fit
        // inline.
        if (replys.size() > 1) {
            helper.setVisible(R.id.tv_see_more, true);
        } else {
            helper.setVisible(R.id.tv_see_more, false);
        }

        // show at most the first two replies
        ll_reply.removeAllViews();
        // The bound is min(size, 2). For example, 5 replies inflate 2 views and 1 reply inflates
        // 1. The earlier removeAllViews stops a recycled row from piling up old reply views.
        for (int i = 0; i < replys.size() && i < 2; i++) {
            View view = View.inflate(mContext, R.layout.item_reply, null);
            TextView tv_reply = (TextView) view.findViewById(R.id.tv_reply);
            ll_reply.addView(view);

            WrongComment.SubComments comments = replys.get(i);
            // Ids are passed as strings, along with both names, the content and the formatted
            // date. initEva writes the styled reply into tv_reply.
            ReplyCommonUtils.initEva(mContext,
                    comments.getNickname(), String.valueOf(comments.getUserId()),
                    comments.getReplyUsername(), String.valueOf(comments.getReplyUserId()),
                    comments.getContent(),
                    StrUtils.getYYMMDD(comments.getCreateDate()), tv_reply);


            tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }


    }

    /**
     * Reads a Reply1 from the tapped view's tag. It reports that reply's comment id under topicId,
     * with the context cast to Activity.
     */
    View.OnClickListener operateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Reply1 item = (Reply1) v.getTag();
            circleCommonHelper.report((Activity) mContext, item.getCommentId(), topicId);
        }
    };


}
