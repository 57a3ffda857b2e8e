/*
 * Adapts the shared wrong-question list screen for the parent app by setting the title, opening
 * the replay screen for an item and taking back the edited list. toDetail sends the item id, the
 * page number, the position, the class id and the whole loaded list to PlayWrongActivity under
 * request code 22. onActivityResult handles only that code: it replaces the contents of mList with
 * the returned list and redraws the recycler view. The top notify view is switched off, and the
 * share title is built from the parent-specific string.
 */
package com.open.parentmanager.business.wrongq;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.wrongq.three.PlayWrongActivity;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.utils.LogUtil;

import java.io.Serializable;
import java.util.List;

public class ClazzWrongListActivity extends com.open.tpcommon.business.wrong.ClazzWrongListActivity {

    private String TAG=getClass().getSimpleName();

    @Override
    protected void setTitle() {
        BaseApplication.AppSettingOption  option = BaseApplication.getInstance().getAppSettingOption();
        String clazzName = null;
        if (option != null){
            clazzName = option.getClassName();
        }
        // With a class name such as "X" the title becomes "X错题"; a missing settings object or an
        // empty name leaves just "错题".
        if (TextUtils.isEmpty(clazzName)){
            clazzName = "错题";
        }else {
            clazzName = clazzName+"错题";
        }
        initTitleText(clazzName);
    }

    @Override
    protected void toDetail(int currentId, int id, int followCount) {
        TongJiUtils.tongJiOnEvent(this, this.getResources().getString(R.string.id_wQInfoComment_click));
        Intent intent = new Intent(this, PlayWrongActivity.class);
        intent.putExtra("identification", id);
        intent.putExtra("currentPagerNum", mCurrentPageNumber);
        intent.putExtra("currentPosition", currentId);
        intent.putExtra("isComment", followCount);
        intent.putExtra("params6", TApplication.getInstance().getClassId());
        // The whole list travels in the intent, so mList must be a Serializable list at runtime or
        // this cast fails.
        intent.putExtra("params5", (Serializable) mList);
        // Request code 22 must match the check in onActivityResult, or the returned list is
        // ignored.
        startActivityForResult(intent, 22);
        LogUtil.i(TAG,"toDetail parentPlayWrongActivity");
    }

    /** The replay hands back the list with its likes and comments counted. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22 && resultCode == RESULT_OK && data != null) {
            // The list is cleared and refilled in place rather than replaced, so the adapter,
            // which holds the same list object, sees the new items.
            mList.clear();
            mList.addAll((List<WrongDetailEntity>) data.getSerializableExtra("mLoclList"));
            ((RecyclerView) findViewById(R.id.msg_recycerview)).getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected boolean showNotifyTopView() {
        // Returning false keeps the base screen from showing its top notify view.
        return false;
    }

    @Override
    protected String getShareTitle(String userName,String subName){
        return  this.getResources().getString(R.string.wrong_share_title_parents, userName,subName);
    }
}
