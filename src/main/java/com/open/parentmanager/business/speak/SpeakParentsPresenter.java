/*
 * Presenter for the parents feed whose list callback merges the new page through
 * updateMaxOrderList and then tells the fragment to redraw its list.
 */
package com.open.parentmanager.business.speak;

import com.open.tpcommon.business.speak.SpeakSmallFragment;
import com.open.tpcommon.business.speak.SpeakSmallPresenter;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tplibrary.utils.LogUtil;

public class SpeakParentsPresenter extends SpeakSmallPresenter{
  private String TAG = this.getClass().getSimpleName();
  @Override
  public void updateList(SpeakSmallFragment<SpeakSmallPresenter> fragment,
      BroadSpeakListBean broadSpeakListBean) {
    LogUtil.i(TAG,"SpeakParentsPresenter updateList max order 2");
    updateMaxOrderList(broadSpeakListBean);
    fragment.updateList();
  }
}
