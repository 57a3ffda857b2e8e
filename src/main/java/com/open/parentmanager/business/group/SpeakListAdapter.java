/*
 * Fills each row of a spoken-post list from a BroadSpeak and picks one of two layouts by the
 * item's flayType. For flayType 1 it fills the wrong-question block: an optional animated gif, a
 * second avatar, the first picture's thumbnail and like, comment and browse counts. For any other
 * value it fills the common block: a video preview or a nine-picture grid, plus a report button.
 * Two shared click listeners get their target from each view's tag, which convert sets during
 * binding. Subclasses add their own binding through onConvert, which runs after all the standard
 * binding.
 */
package com.open.parentmanager.business.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.parentmanager.R;
import com.open.parentmanager.utils.AvatarHelper;
import com.open.parentmanager.utils.CircleCommonHelper;
import com.open.parentmanager.utils.GroupUtils;
import com.open.tpcommon.business.play.PlayerShortActivity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tplibrary.base.FrecoFactory;
import com.open.tplibrary.common.view.PlayImageView;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class SpeakListAdapter extends BaseQuickAdapter<BroadSpeak> {
    CircleCommonHelper circleCommonHelper;
    private String TAG = getClass().getSimpleName();
    /**
     * One formatter serves every row. The pattern gives year/month/day, then a 24-hour
     * hour:minute.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    AvatarHelper avatarHelper = new AvatarHelper();

    /**
     * When true, GroupUtils.setCrowdName receives the time view after its time text has been
     * written. Callers can clear it to leave the plain time in place.
     */
    public boolean isNeedShowCrowdName = true;

    public SpeakListAdapter(List<BroadSpeak> data) {
        super(R.layout.open_speak_list_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, BroadSpeak item) {

        // flayType 1 selects the wrong-question block. Every other value, including 0, selects the
        // common block.
        int flayType = item.getFlayType();
        SimpleDraweeView imageView = helper.getView(R.id.imgPic);
        avatarHelper.initAvatar(imageView, item.getAvatar());
        helper.setText(R.id.textSpeakUserName, item.getUserNickname());
        helper.setText(R.id.textSpeakTime, format.format(item.dateTime));

        if (isNeedShowCrowdName) {
           GroupUtils.setCrowdName(item.crowdType, item.crowdExtId, item.getCrowdName(), helper.getView(R.id.textSpeakTime));
        }


        // The top marker shows only when isTop is exactly 1. Any other value hides it.
        helper.setVisible(R.id.btn_operate, item.getIsTop() == 1);


        TextView imgComment = helper.getView(R.id.imgComment);
        TextView imgSupport = helper.getView(R.id.imgSupport);
        RelativeLayout video_layout = helper.getView(R.id.video_layout);
        LinearLayout speak_common_layout = helper.getView(R.id.speak_common_layout);
        LinearLayout speak_wrong_layout = helper.getView(R.id.speak_wrong_layout);

        PlayImageView wrong_play_iv = helper.getView(R.id.wrong_play_iv);
        SimpleDraweeView wrong_imgPic = helper.getView(R.id.wrong_imgPic);
        TextView wrong_name_tv = helper.getView(R.id.wrong_name_tv);
        TextView wrong_find_tv = helper.getView(R.id.wrong_find_tv);
        TextView wrong_content_tv = helper.getView(R.id.wrong_content_tv);
        FrameLayout wrong_gif_layout = helper.getView(R.id.wrong_gif_layout);
        SimpleDraweeView wrong_gif = helper.getView(R.id.wrong_gif);
        NineGridView gridView = helper.getView(R.id.gv_pic);
        TextView textSpeakContent = helper.getView(R.id.textSpeakContent);
        // The six-line cap is set again on every bind, so a recycled row always starts with the
        // same limit.
        textSpeakContent.setMaxLines(6);
        textSpeakContent.setText(item.getContent());
        View imgReport = helper.getView(R.id.imgReport);
        TextView hot_tv = helper.getView(R.id.hot_tv);


        // Each view that the common branch may have shown is hidden here, so a recycled row never
        // mixes the two layouts.
        if (flayType == 1) {//1.错题分享
            speak_common_layout.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            imgReport.setVisibility(View.GONE);
            video_layout.setVisibility(View.GONE);
            hot_tv.setVisibility(View.VISIBLE);
            speak_wrong_layout.setVisibility(View.VISIBLE);

            // The shown count adds the real likes to an initial offset. For example, 3 likes plus
            // an initial 10 shows "13".
            imgSupport.setText("" + (item.getLikeCount() + item.getInitLikeCount()));

            // Selected state marks whether the current user has liked the post (hasLike == 1).
            imgSupport.setSelected(item.getHasLike() == 1);
            imgComment.setText(String.valueOf(item.getCommentCount()));
            hot_tv.setText(item.getBrowseCount() + "");

            String snapGif = item.getSnapGif();
            // A null or empty gif URL hides the gif frame, so an earlier gif does not stay
            // visible.
            if (!TextUtils.isEmpty(snapGif)) {
                // The controller loads the gif from its URL and starts the animation by itself
                // once it has loaded.
                DraweeController mDraweeController = Fresco.newDraweeControllerBuilder().
                        setUri(Uri.parse(snapGif))
                        .setAutoPlayAnimations(true)
                        .build();
                wrong_gif.setController(mDraweeController);
                wrong_gif_layout.setVisibility(View.VISIBLE);
            } else {
                wrong_gif_layout.setVisibility(View.GONE);
            }

            avatarHelper.initAvatar(wrong_imgPic, item.getAvatar());


            wrong_name_tv.setText(item.getNickname());
            wrong_content_tv.setText(item.getContent());
            // Only the first picture's thumbnail is loaded. A null or empty picture list clears
            // what a recycled row showed.
            if (item.getPictures() != null && item.getPictures().size() > 0) {
                ImageLoader.getInstance().displayImage(((ImageInfo) item.getPictures().get(0)).getThu_url(), wrong_play_iv);
            } else {
                ImageLoader.getInstance().displayImage(null, wrong_play_iv);
            }

            wrong_play_iv.setTimeText(item.getVideoTime());

            wrong_play_iv.setTag(item.getZipUrl());
        } else {
            // This branch reads different counters from the flayType 1 branch: reviewCount instead
            // of commentCount, supportCount instead of likes plus the initial offset, and isLike
            // instead of hasLike.
            imgComment.setText(String.valueOf(item.getReviewCount()));
            hot_tv.setVisibility(View.GONE);
            speak_wrong_layout.setVisibility(View.GONE);
            speak_common_layout.setVisibility(View.VISIBLE);
            imgSupport.setText("" + item.getSupportCount());
            imgSupport.setSelected(item.isLike == 1);
            imgReport.setVisibility(View.VISIBLE);
            // The item rides on the report view's tag, so the single operateClick listener knows
            // which post was tapped.
            imgReport.setTag(item);
            imgReport.setOnClickListener(operateClick);

            // The match is exact and case-sensitive. Because equals is called on the constant, a
            // null type falls through to the picture branch without an error.
            if ("VIDEO".equals(item.getType())) {
                video_layout.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                SimpleDraweeView iv_img = (SimpleDraweeView) video_layout.findViewById(R.id.iv_img);
                TextView video_time = (TextView) video_layout.findViewById(R.id.video_time);


                // With no video picture, an empty URL is displayed, so the preview resets instead
                // of keeping a recycled image.
                if (item.getVideoPic() != null) {
                    FrecoFactory.getInstance().disPlay(iv_img, item.getVideoPic().thu_url);

                } else {
                    FrecoFactory.getInstance().disPlay(iv_img, "");

                }
                video_time.setText(item.getVideoTime());
                // previewVideo reads this tag as the URL to play.
                iv_img.setTag(item.getVideoUrl());//当前url
                iv_img.setOnClickListener(previewVideo);
            } else {
                List<ImageInfo> imageInfo = item.getAttachPic();

                video_layout.setVisibility(View.GONE);

                // A null or empty list hides the grid. Otherwise a new NineGridViewClickAdapter is
                // built for every bind.
                if (imageInfo == null || imageInfo.isEmpty()) {
                    gridView.setVisibility(View.GONE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    NineGridViewClickAdapter nineGridViewAdapter = new NineGridViewClickAdapter(mContext, imageInfo);
                    gridView.setAdapter(nineGridViewAdapter);
                }
            }


        }

        // The helper is created on the first bind. operateClick uses it, and that listener can
        // only fire from a row that has already been bound.
        if (circleCommonHelper == null) {
            circleCommonHelper = new CircleCommonHelper();
        }

        // This runs last, so a subclass can override anything set above.
        onConvert(helper, item);
    }

    protected void onConvert(BaseViewHolder helper, BroadSpeak item) {
        //子类实现
    }

    /**
     * Reads the BroadSpeak tag and reports its topic id, with null as the second argument. The
     * cast throws unless the adapter's context is an Activity.
     */
    View.OnClickListener operateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final BroadSpeak item = (BroadSpeak) v.getTag();
            circleCommonHelper.report((Activity) mContext, null, item.getTopicId());
        }
    };


    /**
     * Opens PlayerShortActivity with the tagged video URL under the extra key "params1".
     */
    View.OnClickListener previewVideo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = (String) v.getTag();
            Intent intent = new Intent(mContext, PlayerShortActivity.class);
            intent.putExtra("params1", url);
            mContext.startActivity(intent);
        }
    };

}
