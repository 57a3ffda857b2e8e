/*
 * Binds first-level replies of one topic into list rows: avatar, nickname, formatted time,
 * content, and up to two nested replies rendered by ReplyCommonUtils. Each row's operate button
 * carries its Reply1 as a view tag. This lets a single shared listener report that comment,
 * together with the adapter's topicId, through a CircleCommonHelper that is created on the first
 * bind.
 */
package com.open.parentmanager.business.group;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.parentmanager.utils.AvatarHelper;
import com.open.parentmanager.utils.CircleCommonHelper;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.Reply2;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.ReplyCommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 回复列表适配器
 */
public class Replay1ListAdapter extends BaseQuickAdapter<Reply1> {
    /**
     * The formatter gives year/month/day with hours and minutes, and it is used for both reply
     * dates and nested-reply dates.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    AvatarHelper avatarHelper = new AvatarHelper();
    /**
     * The topic id is not read from the items; it is passed to each report call.
     */
    int topicId;

    public Replay1ListAdapter(List<Reply1> list, int topicId) {
        super(R.layout.open_reply1_list_item, list);
        this.topicId = topicId;
    }

    @Override
    protected void convert(BaseViewHolder helper, Reply1 item) {

        SimpleDraweeView head_sdv = helper.getView(R.id.top_head_sdv);
        avatarHelper.initAvatar(head_sdv, item.getAvatar());
        helper.setText(R.id.textSpeakUserName, item.getNickname());
        helper.setText(R.id.textSpeakTime, format.format(item.getDate()));
        helper.setImageResource(R.id.btn_operate, R.mipmap.open_report);
        helper.setOnClickListener(R.id.btn_operate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        helper.setText(R.id.textSpeakContent, item.getContent());
        List<Reply2> subList = item.getSubComment();
        LinearLayout ll_reply = helper.getView(R.id.ll_reply);
        // The see-more label is shown only when there are two or more nested replies. For example,
        // 1 nested reply hides it, while 3 show it with only the first two rendered below.
        if (subList.size() > 1) {
            helper.setVisible(R.id.tv_see_more, true);
        } else {
            helper.setVisible(R.id.tv_see_more, false);
        }


        // Row views are recycled, so nested reply views left from a previous item must be removed
        // before new ones are added.
        ll_reply.removeAllViews();
        // The loop stops at two nested replies no matter how many the item has.
        for (int i = 0; i < subList.size() && i < 2; i++) {
            View rootView = View.inflate(mContext, R.layout.item_reply, null);
            TextView tv_reply = (TextView) rootView.findViewById(R.id.tv_reply);
            ll_reply.addView(rootView);
            Reply2  reply2=subList.get(i);
            ReplyCommonUtils.initEva(mContext,reply2.getNickname(),String.valueOf(reply2.getUserId()),
            reply2.getReplyNickname(),String.valueOf(reply2.getReplyUserId()),
            reply2.getContent(),format.format(reply2.getDate()),tv_reply);
            tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        // The helper is created during binding, before any operate button can receive a click.
        if (circleCommonHelper == null) {
            circleCommonHelper = new CircleCommonHelper();
        }
        View view = helper.getView(R.id.btn_operate);
        // The tag is how the shared operateClick listener finds this row's item when the button is
        // tapped.
        view.setTag(item);
        view.setOnClickListener(operateClick);

    }

    CircleCommonHelper circleCommonHelper;

    /**
     * This single listener serves every row, reading the item from the clicked view's tag. It
     * casts the adapter's context to Activity, so the adapter must be built with an Activity.
     */
    View.OnClickListener operateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Reply1 item = (Reply1) v.getTag();
            circleCommonHelper.report((Activity) mContext, item.getCommentId(), topicId);
        }
    };

}
