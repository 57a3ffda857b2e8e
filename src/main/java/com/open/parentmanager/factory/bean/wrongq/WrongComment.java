/*
 * Holds one first-level comment on a wrong question as read from the server: its author's
 * nickname, avatar, level, type and subject, the text and creation time, and the replies under it
 * as SubComments. Both the outer class and the nested one have only getters, so nothing on the
 * phone changes a comment after it is built.
 */
package com.open.parentmanager.factory.bean.wrongq;

import java.util.List;

/**
 * A first-level comment on a wrong question, with its replies. userType is "teacher" or
 * "parents"; userCourseName is a teacher's subject.
 */
public class WrongComment {
    private long identification;
    private String nickname;
    private String avatar;
    private int userLevel;
    private String userType;
    private String userCourseName;
    private String content;
    private long createDate;
    /**
     * Null unless the data sets it, so a caller must check it before iterating.
     */
    private List<SubComments> subComments;

    public long getIdentification() {
        return identification;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserCourseName() {
        return userCourseName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public List<SubComments> getSubComments() {
        return subComments;
    }

    /**
     * A reply under the comment: from nickname (userId) to replyUsername (replyUserId).
     */
    public static class SubComments {
        private long userId;
        private String nickname;
        private long replyUserId;
        private String replyUsername;
        private String content;
        private long createDate;

        public long getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public long getReplyUserId() {
            return replyUserId;
        }

        public String getReplyUsername() {
            return replyUsername;
        }

        public String getContent() {
            return content;
        }

        public long getCreateDate() {
            return createDate;
        }
    }
}
