/*
 * Presenter for MySpeakListActivity; beyond passing onCreate to its base class, its only action is
 * starting request code REQUEST_REGIST through the base start method.
 */
package com.open.parentmanager.business.group;

import android.os.Bundle;

import com.open.tplibrary.base.MPresenter;

public class MySpeakListPresenter extends MPresenter<MySpeakListActivity> {



    public MySpeakListPresenter() {
        super();
    }

    private  Object request;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    public final int REQUEST_REGIST = 2;
    /**
     * 注册极光推送
     */
    public void registJpush() {
        start(REQUEST_REGIST);
    }
}
