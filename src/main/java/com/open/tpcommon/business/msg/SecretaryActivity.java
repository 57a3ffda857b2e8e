package com.open.tpcommon.business.msg;

import com.open.parentmanager.R;

/**
 * The user's message list of type SYSTEM: the assistant's reminders.
 */
public class SecretaryActivity extends SignNotifyActivity {

    @Override
    protected void setTitle() {
        initTitleText(getString(R.string.tpc_msg_secretary));
    }

    @Override
    protected String getMsgType() {
        return "SYSTEM";
    }
}
