package com.open.parentmanager.factory.bean;

/**
 * One circle board in the (deprecated) circle index list.
 */
public class GroupIndex {
    public String boardId;
    public String boardName;
    public String content;
    public String faceUrl;
}
