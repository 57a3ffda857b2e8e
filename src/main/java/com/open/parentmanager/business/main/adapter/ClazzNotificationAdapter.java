/*
 * Binds class notifications: creator avatar and nickname, the time formatted from epoch
 * milliseconds, the content, and an action label chosen by the signable flag.
 */
package com.open.parentmanager.business.main.adapter;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ClazzNotificationAdapter extends BaseQuickAdapter<ClazzNotify> {

    DateFormat notifyDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public ClazzNotificationAdapter(List<ClazzNotify> data) {
        super(R.layout.clazz_notification_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ClazzNotify data) {

        SimpleDraweeView imgPic = holder.getView(R.id.iv_avatar);
        // Concatenating with an empty string turns a null avatar into the text "null", so
        // Uri.parse always receives a non-null string.
        imgPic.setImageURI(Uri.parse(data.getCreaterAvatar() + ""));

        holder.setText(R.id.tv_user_name, data.getCreaterNickname())
                .setText(R.id.tv_time, notifyDateFormat.format(new Date(data.getTime())))
                .setText(R.id.tv_notification_summary, data.getContent());
        // A signable value of exactly 1 gets the sign label; every other value, including 0, gets
        // the view label.
        if (data.getSignable() != 1) {
            holder.setText(R.id.tv_todo, "去查看");
        } else {
            holder.setText(R.id.tv_todo, "去签收");
        }
    }
}
