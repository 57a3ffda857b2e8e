/*
 * Deprecated fragment that shows a vertical list of group entries filled with fixed sample data.
 * onActivityCreated runs initView and then initData. The order matters because initData calls
 * notifyDataSetChanged on the adapter that initView creates. The list field is handed to the
 * adapter, so adding to it and then notifying is how rows appear.
 */
package com.open.parentmanager.business.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseFragment;
import com.open.parentmanager.factory.bean.GroupIndex;
import com.open.tplibrary.common.view.adapter.OnionRecycleAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.factory.RequiresPresenter;

import java.util.ArrayList;

@Deprecated
@RequiresPresenter(SpeakPresenter.class)
public class GroupFragment extends BaseFragment<SpeakPresenter> {
    /**
     * Looked up through the activity, not the fragment's own view, so the inflated layout must
     * already be attached, which holds by onActivityCreated.
     */
    RecyclerView rv_group;

    ArrayList<GroupIndex> list = new ArrayList<GroupIndex>();


    OnionRecycleAdapter<GroupIndex> onionRecycleAdapter;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initData();
    }

    private void initData() {

        // Thirty identical placeholder entries; nothing is loaded from elsewhere.
        for (int i = 0; i < 30; i++) {
            GroupIndex groupIndex = new GroupIndex();

            groupIndex.boardId = "997";
            groupIndex.content = "圈子里都是逗逼";
            groupIndex.boardName = "室友说";
            groupIndex.faceUrl = "http://www.pptbz.com/pptpic/UploadFiles_6909/201110/20111014111307895.jpg";

            list.add(groupIndex);
        }

        onionRecycleAdapter.notifyDataSetChanged();
    }

    private void initView() {
        rv_group = (RecyclerView) getActivity().findViewById(R.id.rv_group);

        rv_group.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Takes the list by reference; the rows added later in initData show up only after the
        // notify call.
        onionRecycleAdapter = new OnionRecycleAdapter<GroupIndex>(R.layout.circle_index, list);

        onionRecycleAdapter.openLoadAnimation();
        rv_group.setAdapter(onionRecycleAdapter);

        onionRecycleAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied;
        // createViewByLayoutId returns the same layout id.
        return View.inflate(getActivity(), R.layout.fragment_group,null);
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_group;
    }
}
