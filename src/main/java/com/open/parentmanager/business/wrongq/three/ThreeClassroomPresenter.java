/*
 * Presenter bound to ThreeClassroomActivity; onCreate only forwards the saved state to
 * BasePresenter.
 */
package com.open.parentmanager.business.wrongq.three;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.BasePresenter;

public class ThreeClassroomPresenter extends BasePresenter<ThreeClassroomActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

}
