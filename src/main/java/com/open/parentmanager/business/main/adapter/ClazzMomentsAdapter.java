/*
 * Binds each BroadSpeak post into a moments row: avatar, nickname, formatted time, counts, like
 * state, an optional picture grid and the text capped at six lines. Every row's report button
 * shares one click listener, which reads the post back from the view tag and passes its topic id
 * to CircleCommonHelper.report. That helper is created lazily inside convert before any listener
 * is attached, so a click can only arrive once it exists. Subclasses add their own binding through
 * onConvert, which runs last, after everything above has been set.
 */
package com.open.parentmanager.business.main.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.parentmanager.utils.AvatarHelper;
import com.open.parentmanager.utils.CircleCommonHelper;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class ClazzMomentsAdapter extends BaseQuickAdapter<BroadSpeak> {
    /**
     * Year/month/day with a 24-hour clock; one instance is reused for every row.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    AvatarHelper avatarHelper = new AvatarHelper();
    CircleCommonHelper circleCommonHelper;

    public ClazzMomentsAdapter(List<BroadSpeak> data) {
        super(R.layout.main_page_clazz_moments_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BroadSpeak data) {

        SimpleDraweeView imgPic = holder.getView(R.id.imgPic);
        avatarHelper.initAvatar(imgPic, data.getAvatar());

        holder.setText(R.id.textSpeakUserName, data.getUserNickname());
        holder.setText(R.id.textSpeakTime, format.format(data.dateTime));
        // The operate button is shown only when getIsTop() is exactly 1; any other value hides it.
        holder.setVisible(R.id.btn_operate, data.getIsTop() == 1);

        holder.setText(R.id.imgComment, String.valueOf(data.getReviewCount()));
        holder.setText(R.id.imgSupport, String.valueOf(data.getSupportCount()));
        // Selected when isLike is 1 and cleared otherwise, so a recycled row never keeps another
        // post's like state.
        holder.getView(R.id.imgSupport).setSelected(data.isLike == 1);

        List<ImageInfo> imgs = data.getAttachPic();
        NineGridView gv_pic = holder.getView(R.id.gv_pic);
        // Both branches set visibility because rows are recycled; an empty list hides the grid
        // instead of leaving the previous post's pictures on screen.
        if (imgs.isEmpty()) {
            gv_pic.setVisibility(View.GONE);
        } else {
            gv_pic.setVisibility(View.VISIBLE);

            gv_pic.setAdapter(new NineGridViewClickAdapter(mContext, imgs));
        }
        TextView textSpeakContent = holder.getView(R.id.textSpeakContent);
        textSpeakContent.setMaxLines(6);
        textSpeakContent.setText(data.getContent());

        if (circleCommonHelper == null) {
            circleCommonHelper = new CircleCommonHelper();
        }
        //舉報一直都要顯示
        {
            View imgReport = holder.getView(R.id.imgReport);
            imgReport.setTag(data);
            imgReport.setOnClickListener(operateClick);
        }

        onConvert(holder, data);
    }

    View.OnClickListener operateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BroadSpeak speak = (BroadSpeak) v.getTag();
            // The adapter's context must be an Activity or this cast throws; the second argument
            // is passed as null.
            circleCommonHelper.report((Activity) mContext, null, speak.getTopicId());
        }
    };

    /**
     * 留供子类调用
     *
     * @param holder
     * @param data
     */
    protected void onConvert(BaseViewHolder holder, BroadSpeak data) {

    }
}
