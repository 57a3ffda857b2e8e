package com.open.parentmanager.factory.bean.event;

/**
 * 同意协议成功事件
 */
public class AgreeMentSuccess {

}
