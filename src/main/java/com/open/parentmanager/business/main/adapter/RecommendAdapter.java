/*
 * Shows one recommended image per row, loading getImageUrl into iv_recommend.
 */
package com.open.parentmanager.business.main.adapter;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.parentmanager.R;
import com.open.parentmanager.factory.bean.RecommendBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<RecommendBean> {
    public RecommendAdapter(List<RecommendBean> data) {
        super(R.layout.recommend_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendBean data) {
        // No options are passed, so the loader's global default display options apply, without the
        // placeholder images ParentVideoAdapter sets.
        ImageLoader.getInstance().displayImage(data.getImageUrl(), (ImageView) holder.getView(R.id.iv_recommend));

    }
}
