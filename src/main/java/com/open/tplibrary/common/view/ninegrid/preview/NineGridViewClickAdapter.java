/*
 * Holds the picture list behind a NineGridView and answers its clicks. The grid calls
 * performImageClick with the clicked index, which passes the stored context and list on to
 * onImageItemClick. The default onImageItemClick, which subclasses may override, opens a
 * full-screen dialog holding a ViewPager over the whole list, starting at that index. The list is
 * never null, so the grid and the pager read it without checks.
 */
package com.open.tplibrary.common.view.ninegrid.preview;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures for a NineGridView. A click opens a full-screen pager over the large pictures, at the
 * clicked one; a tap on a picture closes it.
 */
public class NineGridViewClickAdapter {
    protected Context context;
    private final List<ImageInfo> imageInfo;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        // A null list becomes an empty one, which the grid shows as no pictures.
        this.imageInfo = imageInfo == null ? new ArrayList<ImageInfo>() : imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    /** Called by NineGridView when picture index is clicked. */
    public void performImageClick(NineGridView nineGridView, int index) {
        onImageItemClick(context, nineGridView, index, imageInfo);
    }

    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfoList) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final List<ImageInfo> list = imageInfoList;
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView view = new SimpleDraweeView(container.getContext());
                view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                ImageInfo info = list.get(position);
                // The reverse of the grid's choice: the full picture first, and the thumbnail only
                // when there is no full url.
                String url = info == null ? null : (TextUtils.isEmpty(info.getUrl()) ? info.getThu_url() : info.getUrl());
                if (!TextUtils.isEmpty(url)) view.setImageURI(Uri.parse(url));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each page holds the dialog it was built for, so a tap on any page closes
                        // that dialog.
                        dialog.dismiss();
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The pager shows every entry, while the grid shows at most nine. The grid's views are the
        // first nine entries in order, so a grid index points to the same picture here.
        pager.setCurrentItem(index);
        dialog.setContentView(pager);
        dialog.show();
    }
}
