/*
 * Fills the router's map with three string keys, each naming an activity class the router can look
 * up and open.
 */
package com.chenenyu.router;

import com.open.tpcommon.business.speak.MySpeakActivity;
import com.open.tpcommon.business.speak.ReplyTwoActivity;
import com.open.tpcommon.business.speak.SpeakDetailNewActivity;

import java.util.Map;

/**
 * 路由表
 *
 */
public class TpcommonRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routes) {
        //回复评论Activity
        routes.put("replyTwoActivity", ReplyTwoActivity.class);
        // Later put calls replace any class already stored under the same key.
        routes.put("speakDetailNewActivity", SpeakDetailNewActivity.class);
        routes.put("mySpeakActivity", MySpeakActivity.class);

    }
}
