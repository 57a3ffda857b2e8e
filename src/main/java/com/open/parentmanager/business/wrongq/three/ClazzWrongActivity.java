package com.open.parentmanager.business.wrongq.three;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.wrongq.ClazzWrongListActivity;

/**
 * The class's wrong questions, opened from the class hub: the parents' class wrong-question list
 * of the current class.
 */
public class ClazzWrongActivity extends ClazzWrongListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("params6")) {
            getIntent().putExtra("params6", TApplication.getInstance().getClassId());
        }
        super.onCreate(savedInstanceState);
    }
}
