/*
 * Empty marker interface that declares no methods to implement.
 */
package com.open.parentmanager.factory.bean.message;

public interface NotifyMsg {
}
