package com.open.tpcommon.business.speak;

import com.open.parentmanager.R;
import com.open.tpcommon.factory.bean.speak.Reply;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * Rows of comments (or, with {@link #isPraise}, likes): who, what was said, and when.
 */
public class MyReplyAdapter extends BaseQuickAdapter<Reply> {
    /** The rows are likes rather than comments. */
    public boolean isPraise;

    public MyReplyAdapter(List<Reply> data) {
        super(R.layout.tpc_item_text, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Reply item) {
        holder.setText(R.id.tpc_item_title, item.getNickname());
        holder.setText(R.id.tpc_item_content, isPraise ? mContext.getString(R.string.tpc_praised) : item.getContent());
        holder.setText(R.id.tpc_item_meta, DateUtils.getTimeFormatText(new Date(item.getDate())));
    }
}
