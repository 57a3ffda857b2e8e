package com.open.parentmanager.factory.bean;

/**
 * Body of ServerAPI.qqLogin. Nothing in this app calls it, so nothing fills it.
 */
public class QQLoginRequest {
}
