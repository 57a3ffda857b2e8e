package com.open.parentmanager.factory.bean;

/**
 * Body of ServerAPI.saveSchedule and saveManagerSchedule. Nothing in this app calls them, so
 * nothing fills it.
 */
public class SaveScheduleRequest {
}
