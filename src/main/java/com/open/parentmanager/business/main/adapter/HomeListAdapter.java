/*
 * Binds homework list entries: content, course tag, date, author name, avatar, picture grid and
 * the is_status marker. Entries flagged by isShow also get a section header: when StrUtils labels
 * the creation date as today, the today title with its top and calendar layouts appears; otherwise
 * a history line shows the label instead. Entries not flagged hide the whole header.
 */
package com.open.parentmanager.business.main.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.parentmanager.factory.bean.HomeListEntity;
import com.open.parentmanager.utils.AvatarHelper;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.StrUtils;

import java.util.List;

public class HomeListAdapter extends BaseQuickAdapter<HomeListEntity> {

    /**
     * Context passed in by the caller, used to build the picture grid's click adapter.
     */
    private Context mContext;
    AvatarHelper avatarHelper = new AvatarHelper();

    public HomeListAdapter(List<HomeListEntity> data, Context context) {
        super(R.layout.homelist_item_layout, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeListEntity data) {

        holder.setText(R.id.tv_content, data.getContent())
                .setText(R.id.tv_tag_coures, data.getCourseName())
                .setText(R.id.tv_time, StrUtils.getYYMMDD(data.getCreateDate()))
                .setText(R.id.textSpeakUserName, data.getUserName());

        SimpleDraweeView imgPic = holder.getView(R.id.iv_avatar);
        avatarHelper.initAvatar(imgPic, data.getAvatar());

        NineGridView gv_pic = holder.getView(R.id.gv_pic);
        gv_pic.setAdapter(new NineGridViewClickAdapter(mContext, data.getPictures()));

        // Status 0 shows the is_status marker and status 1 hides it.
        if (data.getStatus() == 0) {
            holder.getView(R.id.is_status).setVisibility(View.VISIBLE);
        } else if (data.getStatus() == 1) {
            holder.getView(R.id.is_status).setVisibility(View.GONE);
        }
        if (data.isShow()) {
            // The creation date is first reduced to year-month-day text, then StrUtils maps it to
            // a display label that is compared with the today string.
            String showTag = StrUtils.getCustomStr(StrUtils.getYYMMDD(data.getCreateDate()));
            if (showTag.equals("今天")) {
                holder.setText(R.id.today_homework, "今日作业");
                holder.getView(R.id.toplayout).setVisibility(View.VISIBLE);
                holder.getView(R.id.cal_layout).setVisibility(View.VISIBLE);
                holder.getView(R.id.hostory_text).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.toplayout).setVisibility(View.GONE);
                holder.getView(R.id.cal_layout).setVisibility(View.GONE);
                holder.getView(R.id.hostory_text).setVisibility(View.VISIBLE);
                holder.setText(R.id.hostory_text, showTag);
            }
        } else {
            // Rows without a header hide all three header views and clear the history text, so a
            // recycled row drops the previous entry's label.
            holder.getView(R.id.toplayout).setVisibility(View.GONE);
            holder.getView(R.id.cal_layout).setVisibility(View.GONE);
            holder.getView(R.id.hostory_text).setVisibility(View.GONE);
            holder.setText(R.id.hostory_text, "");
        }
    }
}
