/*
 * Groups many lists into one object: adverts, tomorrow's courses, class topics and notices,
 * videos, homework, wrong-question details and newest entries, plus a single class item. Every
 * field starts null. Each getter and setter reads or assigns its field directly, with no copying
 * or checks, so callers see and share the same list instances.
 */
package com.open.parentmanager.factory.bean;

import com.open.tpcommon.factory.bean.ClazzItemBean;
import com.open.tpcommon.factory.bean.NewestEntity;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization succeeds only if every non-null element held here is itself Serializable.
 * Otherwise writeObject throws NotSerializableException.
 */
public class ParentMainPageBean implements Serializable{
    List<HomePageAdvertsBean> homePageAdverts;
    List<MainPageChildrenCourseBean> courseTomorrow;
    List<BroadSpeak> clazzCrowdTopic;
    private List<ClazzNotify> clazzNotice;
    private ClazzItemBean clazz;
    List<ParentVideoBean> mediaList;
    /**
     * Fully qualified because this package has its own HomeListEntity, used by HomeListResponse;
     * this field holds the tpcommon homework type instead.
     */
    private List<com.open.tpcommon.factory.bean.homewrok.HomeListEntity> homework;
    /**
     * Same element type as wrongTitleList, but the two fields are independent: setting one leaves
     * the other unchanged.
     */
    private List<WrongDetailEntity> wrongTitle;
    private List<NewestEntity> newestEntity;
    private List<WrongDetailEntity> wrongTitleList;
    
    public List<HomePageAdvertsBean> getHomePageAdverts() {
        return homePageAdverts;
    }

    public void setHomePageAdverts(List<HomePageAdvertsBean> homePageAdverts) {
        this.homePageAdverts = homePageAdverts;
    }

    public List<MainPageChildrenCourseBean> getCourseTomorrow() {
        return courseTomorrow;
    }

    public void setCourseTomorrow(List<MainPageChildrenCourseBean> courseTomorrow) {
        this.courseTomorrow = courseTomorrow;
    }

    public List<BroadSpeak> getClazzCrowdTopic() {
        return clazzCrowdTopic;
    }

    public void setClazzCrowdTopic(List<BroadSpeak> clazzCrowdTopic) {
        this.clazzCrowdTopic = clazzCrowdTopic;
    }

    public List<ClazzNotify> getClazzNotice() {
        return clazzNotice;
    }

    public void setClazzNotice(List<ClazzNotify> clazzNotice) {
        this.clazzNotice = clazzNotice;
    }

    public ClazzItemBean getClazz() {
        return clazz;
    }

    public void setClazz(ClazzItemBean clazz) {
        this.clazz = clazz;
    }

    public List<ParentVideoBean> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<ParentVideoBean> mediaList) {
        this.mediaList = mediaList;
    }

    public List<com.open.tpcommon.factory.bean.homewrok.HomeListEntity> getHomework() {
        return homework;
    }

    public void setHomework(List<com.open.tpcommon.factory.bean.homewrok.HomeListEntity> homework) {
        this.homework = homework;
    }

    public List<WrongDetailEntity> getWrongTitle() {
        return wrongTitle;
    }

    public void setWrongTitle(List<WrongDetailEntity> wrongTitle) {
        this.wrongTitle = wrongTitle;
    }

    public List<NewestEntity> getNewestEntity() {
        return newestEntity;
    }

    public void setNewestEntity(List<NewestEntity> newestEntity) {
        this.newestEntity = newestEntity;
    }

    public List<WrongDetailEntity> getWrongTitleList() {
        return wrongTitleList;
    }

    public void setWrongTitleList(List<WrongDetailEntity> wrongTitleList) {
        this.wrongTitleList = wrongTitleList;
    }
}
