package com.open.parentmanager.factory;

/**
 * The extras of an opened push notification. The receiver parses it without reading a field.
 */
public class PushNotice {
}
