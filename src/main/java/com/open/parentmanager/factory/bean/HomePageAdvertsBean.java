package com.open.parentmanager.factory.bean;

import java.io.Serializable;

/**
 * A home-page advert of ParentMainPageBean. Nothing in this app reads one.
 */
public class HomePageAdvertsBean implements Serializable {
}
