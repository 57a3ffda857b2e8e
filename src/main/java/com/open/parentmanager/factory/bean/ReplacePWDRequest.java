package com.open.parentmanager.factory.bean;

/**
 * Body of ServerAPI.updatePWD. Nothing in this app calls it, so nothing fills it.
 */
public class ReplacePWDRequest {
}
