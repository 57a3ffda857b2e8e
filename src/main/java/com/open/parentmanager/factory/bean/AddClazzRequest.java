package com.open.parentmanager.factory.bean;

/**
 * Body of ServerAPI.addClazz. Nothing in this app creates a class, so nothing fills it.
 */
public class AddClazzRequest {
}
