/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.open.parentmanager.factory.bean;

public class LoginBean {

}
