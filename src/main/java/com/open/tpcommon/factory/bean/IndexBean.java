/*
 * Gathers what the home page shows into one object: the current class, its circle, three counters,
 * the recent list and the weekly login reward. Every part except the reward has a setter, so a
 * caller can replace one part in place without rebuilding the rest.
 */
package com.open.tpcommon.factory.bean;

import java.util.List;

/**
 * The home page: the current class, its counts and circle, the recent list, and the week's login reward.
 */
public class IndexBean {
    private IndexClazzBean clazz;
    private CrowdEntity crowd;
    /**
     * The three int counters read 0 until assigned, so an unset count looks the same as a real
     * count of zero.
     */
    private int homeWorkCount;
    private int noticeCount;
    private int wrongTitleCount;
    /**
     * Stays null rather than empty until assigned, so callers iterating it must check for null
     * first.
     */
    private List<ClazzRecentBean> recentList;
    /**
     * Has a getter but no setter, so from outside the class it can only be filled by reflection,
     * for example by a JSON library.
     */
    private Loginwholeweek loginwholeweek;

    public IndexClazzBean getClazz() {
        return clazz;
    }

    public void setClazz(IndexClazzBean clazz) {
        this.clazz = clazz;
    }

    public CrowdEntity getCrowd() {
        return crowd;
    }

    public void setCrowd(CrowdEntity crowd) {
        this.crowd = crowd;
    }

    public int getHomeWorkCount() {
        return homeWorkCount;
    }

    public void setHomeWorkCount(int homeWorkCount) {
        this.homeWorkCount = homeWorkCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public int getWrongTitleCount() {
        return wrongTitleCount;
    }

    public void setWrongTitleCount(int wrongTitleCount) {
        this.wrongTitleCount = wrongTitleCount;
    }

    public List<ClazzRecentBean> getRecentList() {
        return recentList;
    }

    public void setRecentList(List<ClazzRecentBean> recentList) {
        this.recentList = recentList;
    }

    public Loginwholeweek getLoginwholeweek() {
        return loginwholeweek;
    }
}
