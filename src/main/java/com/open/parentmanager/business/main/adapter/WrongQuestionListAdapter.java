/*
 * Binds wrong-question entries: knowledge point names, content, course tag, a rating for the
 * level, the poster's avatar and nickname, and either a picture grid or a video thumbnail. An
 * entry with a zip URL counts as a video; its thumbnail carries that URL as a tag, and the shared
 * click listener reads it back to start PlayActivity. Each optional view is shown or hidden
 * explicitly, so a recycled row keeps nothing from an earlier entry.
 */
package com.open.parentmanager.business.main.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.parentmanager.R;
import com.open.parentmanager.business.wrongq.PlayActivity;
import com.open.tpcommon.factory.bean.KnowledgePointBean;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.common.view.PlayImageView;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.util.List;

public class WrongQuestionListAdapter extends BaseQuickAdapter<WrongDetailEntity> {

    public WrongQuestionListAdapter(List<WrongDetailEntity> data) {
        super(R.layout.wrongquestion_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WrongDetailEntity data) {

        List<KnowledgePointBean> knowledgePoint = data.getKnowledgePoint();
        // Each name is followed by three spaces; an empty list leaves the buffer empty, so ledge
        // stays null and tv_ledge is hidden.
        StringBuffer sb = new StringBuffer();
        for (KnowledgePointBean bean : knowledgePoint) {
            sb.append(bean.getName() + "   ");
        }
        String ledge = null;
        if (!TextUtils.isEmpty(sb.toString())) {
            // Only the last character is cut, so names A and B build "A   B   " of eight
            // characters and display as "A   B  ".
            ledge = sb.substring(0, sb.length() - 1);
        }
        holder.setText(R.id.tv_content, data.getContent());
        if (!TextUtils.isEmpty(ledge)) {
            holder.getView(R.id.tv_ledge).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_ledge, ledge);
        } else {
            holder.getView(R.id.tv_ledge).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getCourseName())) {
            holder.getView(R.id.tv_tag_coures).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_tag_coures, data.getCourseName());
        } else {
            holder.getView(R.id.tv_tag_coures).setVisibility(View.GONE);
        }

        // Levels above zero show the RatingBar set to that value; zero or less hides it.
        if (data.getLevel() > 0) {
            holder.getView(R.id.wrong_chengdu).setVisibility(View.VISIBLE);
            ((RatingBar) holder.getView(R.id.wrong_chengdu)).setRating(data.getLevel());
        } else {
            holder.getView(R.id.wrong_chengdu).setVisibility(View.GONE);
        }
        // Concatenation turns a null avatar into the text "null", so Uri.parse never receives
        // null.
        Uri uri = Uri.parse("" + data.getAvatar());
        SimpleDraweeView avatar = holder.getView(R.id.iv_avatar);
        avatar.setImageURI(uri);
        holder.setText(R.id.laoshi_name, data.getNickname());
        // Video entries show a playable thumbnail, others the picture grid
        NineGridView gv_pic = holder.getView(R.id.gv_pic);
        PlayImageView iv_img = holder.getView(R.id.iv_img);
        // A null or empty zip URL selects the picture grid, since TextUtils.isEmpty treats both
        // the same.
        if (TextUtils.isEmpty(data.getZipUrl())) {
            gv_pic.setVisibility(View.VISIBLE);
            iv_img.setVisibility(View.GONE);
            gv_pic.setAdapter(new NineGridViewClickAdapter(mContext, data.getPictures()));
        } else {
            iv_img.setVisibility(View.VISIBLE);
            gv_pic.setVisibility(View.GONE);
            if (data.getPictures() != null && data.getPictures().size() > 0) {
                // The thumbnail comes from the first picture's thu_url. With no pictures the image
                // is cleared, so a recycled row shows no other entry's thumbnail.
                ImageLoader.getInstance().displayImage(data.getPictures().get(0).getThu_url(), iv_img);
            } else {
                iv_img.setImageDrawable(null);
            }
            iv_img.setTimeText(data.getVideoTime());
            // The tag is read back by onClickListener, so one listener instance serves every row.
            iv_img.setTag(data.getZipUrl());
            iv_img.setOnClickListener(onClickListener);

        }


    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, PlayActivity.class);

            // The zip URL travels to PlayActivity under the key params1.
            intent.putExtra("params1", ((String) v.getTag()));
            mContext.startActivity(intent);
        }
    };
}
