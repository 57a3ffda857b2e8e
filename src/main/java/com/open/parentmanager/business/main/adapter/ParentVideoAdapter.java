/*
 * Binds recommended videos: a thumbnail loaded by Universal Image Loader, the title and a watch
 * count label.
 */
package com.open.parentmanager.business.main.adapter;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.parentmanager.R;
import com.open.parentmanager.factory.bean.ParentVideoBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.util.List;

/**
 * 视频推荐适配器
 */
public class ParentVideoAdapter extends BaseQuickAdapter<ParentVideoBean> {
    /**
     * One options object shared by every row: the default parent icon stands in while loading, for
     * an empty URI and on failure, and images are cached in memory and on disk with EXIF
     * orientation applied.
     */
    DisplayImageOptions circleIconDefault = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.parent_default_icon)
            .showImageForEmptyUri(R.mipmap.parent_default_icon)
            .showImageOnFail(R.mipmap.parent_default_icon)
            .cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .build();

    public ParentVideoAdapter(List<ParentVideoBean> data) {
        super(R.layout.video_list_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ParentVideoBean data) {

        ImageLoader.getInstance().displayImage(data.getIcon(), (ImageView) holder.getView(R.id.iv_thumbnail), circleIconDefault);
        // The click count comes first and the label text follows it, so a count of 12 shows as 12
        // then the suffix.
        holder.setText(R.id.tv_video_title, data.getTitle())
                .setText(R.id.tv_watch_count, data.getClickCount() + "人观看");
    }
}
