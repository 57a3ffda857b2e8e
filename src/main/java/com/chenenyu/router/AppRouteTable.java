package com.chenenyu.router;

import com.open.parentmanager.business.group.Reply2Activity;
import com.open.parentmanager.business.group.SpeakDetailActivity;
import com.open.parentmanager.business.homework.parents.HomeworkDetailActivity;
import com.open.parentmanager.business.wrongq.three.PlayWrongActivity;

import java.util.Map;

/**
 * 路由表: the app module's routes, from the @Route names of its Activities.
 */
public class AppRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routes) {
        routes.put("playWrongActivity", PlayWrongActivity.class);
        routes.put("speakDetailActivity", SpeakDetailActivity.class);
        routes.put("reply2Activity", Reply2Activity.class);
        routes.put("HomeworkDetailActivity", HomeworkDetailActivity.class);
    }
}
