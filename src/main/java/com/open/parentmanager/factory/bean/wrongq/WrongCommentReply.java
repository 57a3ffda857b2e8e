package com.open.parentmanager.factory.bean.wrongq;

/**
 * One reply in the second-level comment pages of a wrong question. Nothing in this app reads one
 * yet.
 */
public class WrongCommentReply {
}
