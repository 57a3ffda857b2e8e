/*
 * Keeps the full subject list and the selected sublist and turns grid taps into selection changes
 * or add-subject requests. onCreate calls registerAddAPI, then initData, then builds the adapter,
 * and onTakeView hands that adapter to the activity. A tap on the add tile records its view and
 * position so that addSubjectSuccess can insert the new item there. submitSelectedCoures joins the
 * selected names and ids and passes the ids to updateSubject. On the server path,
 * updateInfoSuccess returns the result to the activity.
 */
package com.open.parentmanager.business.register;

import android.os.Bundle;
import android.view.View;

import com.open.parentmanager.adapter.SubjectRVAdapter;
import com.open.parentmanager.business.baseandcommon.UpdateUserInfoPresenter;
import com.open.parentmanager.factory.bean.SelecterAddBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.factory.bean.SeleterAddBaseBean;
import com.open.tplibrary.utils.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class SelectSubjectPresenter<V extends SelectSubjectActivity> extends UpdateUserInfoPresenter<V> {

    protected SubjectRVAdapter mSubjectRVAdapter;
    protected List<SelecterAddBean> subjectBeanList = new ArrayList<>();
    /**
     * Holds the same objects as subjectBeanList; removeSelecterData finds the entry to drop with
     * List.remove, which matches by equals.
     */
    protected List<SelecterAddBean> mSelceterSubject = new ArrayList<>();
    private String mSelectedstr;
    /**
     * Reused across submits; cleared at the start of submitSelectedCoures.
     */
    private ArrayList<Integer> selectId = new ArrayList<>();
    protected V activity;
    private View mView;
    /**
     * Set from the most recent tap on the add tile; addSubjectSuccess inserts there and may hide
     * that view.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registers the add request before anything can start it, and fills the lists before the
        // adapter wraps them.
        registerAddAPI();
        initData();
        initAdapter();
    }


    private void initAdapter() {
        mSubjectRVAdapter = new SubjectRVAdapter(subjectBeanList);
        mSubjectRVAdapter.openLoadAnimation();
        mSubjectRVAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes subjectBeanList directly, so the list must be the adapter's
                // own data.
                SelecterAddBean selecterAddBean = subjectBeanList.get(position);

                switch (selecterAddBean.getItemType()) {
                    // selectable subject item
                    case SelecterAddBean.SUBJECT:
                        if (selecterAddBean.isSelceter()) {
                            removeSelecterData(position);
                        } else {
                            addSelecterData(position);
                        }
                        break;
                    // "add subject" item
                    case SelecterAddBean.ADD:
                        mView=view;
                        mPosition=position;
                        activity.showStageDialog();

                        break;
                    default:
                        break;

                }

            }
        });
    }


    @Override
    protected void onTakeView(V activity) {
        super.onTakeView(activity);
        this.activity = activity;
        this.activity.updateView(mSubjectRVAdapter);
    }

    protected void registerAddAPI() {
    }

    public void addSubjectSuccess(SeleterAddBaseBean response) {
        DialogManager.dismissNetLoadingView();
        // Inserting at the add tile's position places the new item before it; for example, with
        // the tile at 5 the new item takes 5 and the tile moves to 6.
        subjectBeanList.add(mPosition, new SelecterAddBean(response));
        mSubjectRVAdapter.notifyItemInserted(mPosition);
        // Subtracting one leaves out the add tile; once 50 or more real items are shown, the tile
        // is hidden.
        if(mSubjectRVAdapter.getItemCount()-1>=50){
            mView.setVisibility(View.GONE);
        }
        saveNewCreateCoures(response);
        activity.dismissAddDialog();
    }

    protected void saveNewCreateCoures(SeleterAddBaseBean newSubjectData) {
    }

    public void addSubject(String newSubject) {
    }

    protected void initData() {
    }

    @Override
    public void updateInfoSuccess(V v, UserInfoResponse response) {
        super.updateInfoSuccess(v, response);
        // Sends the ids and names built by the last submitSelectedCoures.
        v.updateSuccess(selectId, mSelectedstr);
    }

    private void addSelecterData(int position) {
        // The limit is checked against the count before this item is added.
        if (activity.overMaxSeleteDialog(mSelceterSubject.size())) {
            return;

        }
        subjectBeanList.get(position).setSelceter(true);
        mSelceterSubject.add(subjectBeanList.get(position));
        // Rebinds every item so that the tapped item's selected state is redrawn.
        mSubjectRVAdapter.notifyDataSetChanged();
    }

    private void removeSelecterData(int position) {
        subjectBeanList.get(position).setSelceter(false);
        mSelceterSubject.remove(subjectBeanList.get(position));
        mSubjectRVAdapter.notifyDataSetChanged();
    }


    public void submitSelectedCoures() {
        if (mSelceterSubject.size() == 0) {
            activity.noneSelectSubjectDialog();
            return;
        }

        // Example: selected names A, B and C give "A、B、C", and the ids are added in the order the
        // items were selected.
        mSelectedstr = "";
        selectId.clear();
        String divide;
        for (int i = 0; i < mSelceterSubject.size(); i++) {
            if (i < mSelceterSubject.size() - 1) {
                divide = "、";
                mSelectedstr += mSelceterSubject.get(i).getDataBean().getName() + divide;
            } else {
                mSelectedstr += mSelceterSubject.get(i).getDataBean().getName();
            }
            selectId.add(mSelceterSubject.get(i).getDataBean().getIdentification());
        }
        // Empty here; a subclass decides whether the ids go to the server or straight back to the
        // activity.
        updateSubject(selectId);
    }

    protected void updateSubject(ArrayList<Integer> selectId) {
    }
}
