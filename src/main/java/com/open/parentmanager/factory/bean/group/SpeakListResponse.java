/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.open.parentmanager.factory.bean.group;

public class SpeakListResponse
{
}
