package com.open.tpcommon.business.wrong;

import java.io.Serializable;

/**
 * Like or comment on a wrong question; ids are strings: {"wrongTitleId": "12"}.
 */
public class WrongCommentRequest implements Serializable {
    public String wrongTitleId;
}
