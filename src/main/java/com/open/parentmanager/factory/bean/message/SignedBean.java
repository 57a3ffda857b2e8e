package com.open.parentmanager.factory.bean.message;

/**
 * One member in a notice's signed or unsigned list. Nothing in this app reads one yet.
 */
public class SignedBean {
}
