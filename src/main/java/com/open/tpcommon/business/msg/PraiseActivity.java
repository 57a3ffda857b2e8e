package com.open.tpcommon.business.msg;

import com.open.parentmanager.R;

/**
 * The user's message list of type LIKE: likes of the user's posts and comments.
 */
public class PraiseActivity extends SignNotifyActivity {

    @Override
    protected void setTitle() {
        initTitleText(getString(R.string.tpc_msg_praise));
    }

    @Override
    protected String getMsgType() {
        return "LIKE";
    }
}
