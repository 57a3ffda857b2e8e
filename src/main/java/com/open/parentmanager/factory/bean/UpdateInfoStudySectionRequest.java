/*
 * Adds one int studySection to the base update request; it reads 0 until set.
 */
package com.open.parentmanager.factory.bean;

public class UpdateInfoStudySectionRequest extends UpdateInfoBaseRequest {

    private int studySection ;

    public int getStudySection() {
        return studySection;
    }

    public void setStudySection(int studySection) {
        this.studySection = studySection;
    }
}
