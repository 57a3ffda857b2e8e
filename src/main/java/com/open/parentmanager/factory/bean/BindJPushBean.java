package com.open.parentmanager.factory.bean;

/**
 * Body of ServerAPI.bindJPush. Nothing in this app calls it, so nothing fills it.
 */
public class BindJPushBean {
}
