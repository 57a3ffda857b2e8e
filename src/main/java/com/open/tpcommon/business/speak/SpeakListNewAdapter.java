/*
 * Binds BroadSpeak posts to the tpc_speak_list_item row, reading different fields for wrong
 * questions (flayType 1) and for ordinary posts. convert sets every view of the row on each bind,
 * including visibility, so a recycled row carries nothing over. It then calls the onConvert hook,
 * where subclasses wire their clicks. SpeakDetailNewActivity uses the same binding for its header.
 */
package com.open.tpcommon.business.speak;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.tpcommon.business.play.PlayerShortActivity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * Rows of posts: author, time (and circle name), text, pictures or a video, like and comment
 * counts. A post with flayType 1 is a wrong question shown as a post. Subclasses wire the row's
 * buttons in {@link #onConvert}.
 */
public class SpeakListNewAdapter extends BaseQuickAdapter<BroadSpeak> {
    /** Whether the time line also names the circle of the post. */
    public boolean isNeedShowCrowdName = true;
    /**
     * One helper per adapter loads each row's avatar.
     */
    private final AvatarHelper avatarHelper = new AvatarHelper();

    public SpeakListNewAdapter(Context context, List<BroadSpeak> data) {
        super(R.layout.tpc_speak_list_item, data);
        // The context is set here so that starting the player and reading strings also work when
        // the adapter is used only for convert, as SpeakDetailNewActivity does.
        mContext = context;
    }

    /** type: the kind of list (1: the posts the user liked); the rows look the same. */
    public SpeakListNewAdapter(Context context, List<BroadSpeak> data, int type) {
        this(context, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BroadSpeak item) {
        boolean wrong = item.getFlayType() == 1;
        avatarHelper.initAvatar((SimpleDraweeView) holder.getView(R.id.top_head_sdv), item.getAvatar());
        // Wrong questions carry their author in nickname, and posts carry theirs in userNickname.
        holder.setText(R.id.tpc_speak_name, wrong ? item.getNickname() : item.getUserNickname());
        String time = DateUtils.getTimeFormatText(new Date(item.dateTime));
        // The circle name is appended after two spaces only when enabled and present: time text T
        // and circle C give T, two spaces, then C.
        holder.setText(R.id.tpc_speak_time, isNeedShowCrowdName && item.getCrowdName() != null
                ? time + "  " + item.getCrowdName() : time);
        holder.setText(R.id.tpc_speak_content, item.getContent());
        // Wrong questions keep their images in pictures, and posts keep theirs in attachPic.
        List<ImageInfo> pictures = wrong ? item.getPictures() : item.getAttachPic();
        NineGridView grid = holder.getView(R.id.tpc_speak_gv);
        boolean video = "VIDEO".equals(item.getType());
        // The grid is hidden for a video post or when there are no pictures; its adapter is still
        // set on each bind, even for a null or empty list.
        grid.setVisibility(pictures == null || pictures.isEmpty() || video ? View.GONE : View.VISIBLE);
        grid.setAdapter(new NineGridViewClickAdapter(mContext, pictures));
        TextView videoTv = holder.getView(R.id.tpc_speak_video);
        videoTv.setVisibility(video ? View.VISIBLE : View.GONE);
        // A missing video time fills tpc_video with an empty string.
        videoTv.setText(mContext.getString(R.string.tpc_video, item.getVideoTime() == null ? "" : item.getVideoTime()));
        // The URL is captured per bind, so the listener opens the video of the post bound now.
        final String videoUrl = item.getVideoUrl();
        videoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on every row, but the video text is visible only on video
                // posts.
                Intent intent = new Intent(mContext, PlayerShortActivity.class);
                intent.putExtra("params1", videoUrl);
                mContext.startActivity(intent);
            }
        });
        TextView praise = holder.getView(R.id.speak_bottom_praise_tv);
        TextView comment = holder.getView(R.id.speak_bottom_comment_tv);
        // The two kinds keep separate like and comment fields. A wrong question shows likeCount
        // plus initLikeCount, so 3 and 10 show 13.
        if (wrong) {
            praise.setText(String.valueOf(item.getLikeCount() + item.getInitLikeCount()));
            praise.setSelected(item.getHasLike() == 1);
            comment.setText(String.valueOf(item.getCommentCount()));
        } else {
            praise.setText(String.valueOf(item.getSupportCount()));
            praise.setSelected(item.getIsLike() == 1);
            comment.setText(String.valueOf(item.getReviewCount()));
        }
        // Runs after all the default binding, so a subclass can replace any listener or text set
        // above.
        onConvert(holder, item);
    }

    /** Called last for each row. */
    protected void onConvert(BaseViewHolder holder, BroadSpeak broadSpeak) {
    }
}
