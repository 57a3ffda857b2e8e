package com.open.tpcommon.business.play;

/**
 * Plays the short video of a post (extra "params1": its URL).
 */
public class PlayerShortActivity extends PlayerActivity {
}
