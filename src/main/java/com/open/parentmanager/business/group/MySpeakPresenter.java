/*
 * Supplies MySpeakFragment's post list: onCall returns the server call for the user's own posts
 * for a paged request, and updateList hands finished results to the fragment, which redraws from
 * its shared list.
 */
package com.open.parentmanager.business.group;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.group.SpeakListRequest;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;

import rx.Observable;

public class MySpeakPresenter extends SpeakBasePresenter<MySpeakFragment>{


    @Override
    public void updateList(MySpeakFragment view, BroadSpeakListBean value) {
        // The value itself is not used here; the fragment redraws from its own list and stops the
        // refresh indicator.
        view.updateList();
    }

    @Override
    public Observable<OpenResponse<BroadSpeakListBean>> onCall(BaseRequest<PagerAble<SpeakListRequest>> request) {
        return TApplication.getServerAPI().getMySpeakList(request);
    }
}
