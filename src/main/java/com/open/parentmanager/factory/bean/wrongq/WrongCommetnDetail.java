package com.open.parentmanager.factory.bean.wrongq;

/**
 * Answer of ServerAPI.getWrongCommentDetail: one comment on a wrong question with its replies.
 */
public class WrongCommetnDetail extends WrongComment {
    private long wrongTitleId;

    public long getWrongTitleId() {
        return wrongTitleId;
    }
}
