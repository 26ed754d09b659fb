/*
 * Describes one live course. It nests a category bean for cover and price and a host bean for the
 * nickname, and implements Serializable so it can be passed between screens whole.
 */
package com.renvavel.slznz.bean;

import java.io.Serializable;

/** 直播课程 */
public class LiveBean implements Serializable {
    private String course_id;
    private String course_name;
    /**
     * Start and end are strings holding epoch seconds. The list adapter passes start_time to
     * TimeUtil.displayTime.
     */
    private String start_time;
    private String end_time;
    /**
     * Turned into a label by LiveCourseListAdapter.statusText, where any value other than 1, 2 or
     * 3 shows as not started.
     */
    private int liveStatus;
    /**
     * May be null. The list adapter checks for that before it reads the image or the price.
     */
    private LiveCourseCateBean lvCourse;
    /**
     * May be null. The list adapter then shows no host line.
     */
    private LiveCourseZB mtZhubo;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public LiveCourseCateBean getLvCourse() {
        return lvCourse;
    }

    public void setLvCourse(LiveCourseCateBean lvCourse) {
        this.lvCourse = lvCourse;
    }

    public LiveCourseZB getMtZhubo() {
        return mtZhubo;
    }

    public void setMtZhubo(LiveCourseZB mtZhubo) {
        this.mtZhubo = mtZhubo;
    }
}
