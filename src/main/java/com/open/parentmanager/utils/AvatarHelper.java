package com.open.parentmanager.utils;

/**
 * The app's name for tplibrary's avatar helper, which shows user and class avatars in Fresco views.
 */
public class AvatarHelper extends com.open.tplibrary.utils.AvatarHelper {
}
