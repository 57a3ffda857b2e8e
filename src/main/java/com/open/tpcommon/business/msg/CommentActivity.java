package com.open.tpcommon.business.msg;

import com.open.parentmanager.R;

/**
 * The user's message list of type COMMENT: comments on the user's posts, notices, homework and wrong questions.
 */
public class CommentActivity extends SignNotifyActivity {

    @Override
    protected void setTitle() {
        initTitleText(getString(R.string.tpc_msg_comment));
    }

    @Override
    protected String getMsgType() {
        return "COMMENT";
    }
}
