/*
 * Lists class members, putting a header row with a title and a select-all toggle above the first
 * member of each member type, with per-member checkboxes and filtering by name. Type 1 rows get
 * the teacher header and type 2 rows the parent header. A header is drawn at every change of type,
 * so ungrouped rows repeat headers. setData keeps a snapshot that the Filter searches, and
 * publishResults rewrites the caller's list in place and toggles an optional empty view. Selection
 * lives in each member bean.
 */
package com.open.parentmanager.business.clazz.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.tpcommon.factory.bean.ClazzMemberBean;
import com.open.tpcommon.utils.AvatarLevelUtils;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClazzMemberStickyAdapter extends BaseQuickAdapter<ClazzMemberBean> implements Filterable {
    /**
     * Row tags: FIRST for position 0, HAS for a row starting a new type group, NONE for a row
     * continuing one.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    /**
     * Whether the last teacher toggle selected all teachers; it picks the header label and the
     * direction of the next toggle.
     */
    private boolean isTeacherAll = false;
    private boolean isParentAll = false;

    public ClazzMemberStickyAdapter(List<ClazzMemberBean> data) {
        super(R.layout.clazz_member_sticky_itme_layout, data);
        // No empty view is set with this constructor.
        setData(data);
    }

    /**
     * clazzMemberBeanList is the caller's list kept by reference and is rewritten in place when a
     * filter publishes. copyClazzMemberBeanList is the unfiltered snapshot the filter reads.
     */
    private List<ClazzMemberBean> clazzMemberBeanList = new ArrayList<>();
    private List<ClazzMemberBean> copyClazzMemberBeanList = new ArrayList<>();

    @Override
    protected void convert(BaseViewHolder helper, final ClazzMemberBean item) {
        SimpleDraweeView top_head_sdv = helper.getView(R.id.top_head_sdv);
        // Concatenating with an empty string turns a null avatar into the text "null" before
        // parsing.
        top_head_sdv.setImageURI(Uri.parse(item.getAvatar() + ""));
        helper.setText(R.id.tv_clazz_member_name, item.getUserRemarkName());
        helper.setText(R.id.tv_clazz_member_nick_name, "(" + item.getUserNickName() + ")");
        ImageView level_iv = helper.getView(R.id.level_iv);
        level_iv.setImageResource(AvatarLevelUtils.levelRes(item.getUserLevel()));
        CheckBox cb_check = helper.getView(R.id.cb_check);
        cb_check.setChecked(item.isSelect());
        helper.setOnClickListener(R.id.cb_check, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bean's flag flips, and no notify is issued.
                item.setSelect(!item.isSelect());
            }
        });
        LinearLayout ll_headview = helper.getView(R.id.ll_headview);
        // Only types 1 and 2 set header text and a select-all listener.
        switch (item.getMemberType()) {
            case 1:
                helper.setText(R.id.tv_top_title, "老师");
                helper.setOnClickListener(R.id.tv_top_todo, selectTeacherListener);
                helper.setText(R.id.tv_top_todo, isTeacherAll ? "取消全部老师" : "选择全部老师");
                break;
            case 2:
                helper.setText(R.id.tv_top_title, "家长");
                helper.setOnClickListener(R.id.tv_top_todo, selectParentListenter);
                helper.setText(R.id.tv_top_todo, isParentAll ? "取消全部家长" : "选择全部家长");
                break;
        }

        if (helper.getAdapterPosition() == 0) {
            ll_headview.setVisibility(View.VISIBLE);
            helper.itemView.setTag(FIRST_STICKY_VIEW);
        } else {
            // Compares with the previous row's type; types 1,1,2 give headers on rows 0 and 2
            // only.
            if (item.getMemberType() != getItem(helper.getAdapterPosition() - 1).getMemberType()) {
                ll_headview.setVisibility(View.VISIBLE);
                helper.itemView.setTag(HAS_STICKY_VIEW);
            } else {
                ll_headview.setVisibility(View.GONE);
                helper.itemView.setTag(NONE_STICKY_VIEW);
            }
        }
        helper.itemView.setContentDescription("" + item.getMemberType());
    }

    /**
     * Sets every type-1 member to the opposite of the flag, then flips it. From false, all
     * teachers become selected and the cancel label shows, and the next press clears them all,
     * including ones selected by hand.
     */
    public void teacherSelecter() {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getMemberType() == 1) {
                getData().get(i).setSelect(!isTeacherAll);
            }
        }
        isTeacherAll = !isTeacherAll;
        notifyDataSetChanged();
    }

    public void parentSelecter() {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getMemberType() == 2) {
                getData().get(i).setSelect(!isParentAll);
            }
        }
        isParentAll = !isParentAll;
        notifyDataSetChanged();
    }

    private View.OnClickListener selectTeacherListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            teacherSelecter();
        }
    };

    private View.OnClickListener selectParentListenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            parentSelecter();
        }
    };

    public boolean isTeacherAll() {
        return isTeacherAll;
    }

    public void setTeacherAll(boolean teacherAll) {
        isTeacherAll = teacherAll;
    }

    public boolean isParentAll() {
        return isParentAll;
    }

    public void setParentAll(boolean parentAll) {
        isParentAll = parentAll;
    }

    /**
     * Copies the new list into the filter snapshot and keeps the list itself by reference, so
     * later filtering rewrites that same list.
     */
    public void setData(List<ClazzMemberBean> clazzMemberBeans) {
        copyClazzMemberBeanList = new ArrayList<>();
        copyClazzMemberBeanList.addAll(clazzMemberBeans);
        clazzMemberBeanList = clazzMemberBeans;
        notifyDataSetChanged();
    }

    private LinearLayout no_data_view;

    /**
     * no_data_view may be null; publishResults checks before showing or hiding it.
     */
    public ClazzMemberStickyAdapter(List<ClazzMemberBean> data, LinearLayout no_data_view) {
        super(R.layout.clazz_member_sticky_itme_layout, data);
        this.no_data_view = no_data_view;
        setData(data);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // This runs on a worker thread, so it reads only the snapshot; the shown list is
                // replaced in publishResults on the main thread.
                // An empty or null query returns the whole snapshot.
                if (constraint == null || constraint.length() == 0) {
                    results.values = copyClazzMemberBeanList;
                    results.count = copyClazzMemberBeanList.size();
                } else {
                    // Matching is a case-sensitive substring test on the member name: "Li" matches
                    // "Li Ming" but not "li ming".
                    String filterString = constraint.toString();
                    int count = copyClazzMemberBeanList.size();
                    ArrayList<ClazzMemberBean> filterList = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        ClazzMemberBean member = copyClazzMemberBeanList.get(i);
                        String fileds = member.getMemberName();
                        if (fileds.contains(filterString)) {
                            filterList.add(member);
                        } else {
                            // Otherwise each space-separated part is tested, and the break keeps a
                            // member from being added twice.
                            String[] fileds_array = fileds.split(" ");
                            for (String filed : fileds_array) {
                                if (filed.contains(filterString)) {
                                    filterList.add(member);
                                    break;
                                }
                            }
                        }
                    }
                    results.values = filterList;
                    results.count = filterList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                searchSize = results.count;
                // Clearing and refilling the original list shows the results, and an empty query
                // refills it from the snapshot, restoring every member.
                clazzMemberBeanList.clear();
                clazzMemberBeanList.addAll((List<ClazzMemberBean>) results.values);
                // With zero matches, only the empty view is shown. With one or more, it is hidden.
                // The rows rebind either way.
                if (results.count > 0) {
                    if (no_data_view != null) {
                        no_data_view.setVisibility(View.GONE);
                    }
                } else {
                    if (no_data_view != null) {
                        no_data_view.setVisibility(View.VISIBLE);
                    }
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Match count of the latest filter; stays 0 until the first filter publishes.
     */
    private int searchSize = 0;

    public int getSearchSize() {
        return searchSize;
    }

    /**
     * Builds a new list each call from the members whose flag is set, in list order; it holds the
     * same bean objects.
     */
    public List<ClazzMemberBean> getSelectedMember() {
        List<ClazzMemberBean> list = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelect()) {
                list.add(getData().get(i));
            }
        }
        return list;
    }
}
