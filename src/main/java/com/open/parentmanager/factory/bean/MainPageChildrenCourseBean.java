package com.open.parentmanager.factory.bean;

import java.io.Serializable;

/**
 * A lesson of tomorrow in ParentMainPageBean. Nothing in this app reads one.
 */
public class MainPageChildrenCourseBean implements Serializable {
}
