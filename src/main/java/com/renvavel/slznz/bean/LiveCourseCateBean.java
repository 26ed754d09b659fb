/*
 * Holds the title, price and cover of the category a live course belongs to, nested in LiveBean.
 */
package com.renvavel.slznz.bean;

import java.io.Serializable;

/** 直播课程所属的课程分类（标题、价格、图片） */
public class LiveCourseCateBean implements Serializable {
    private String courseTitle;
    /**
     * A string shown after "¥" as it is, and shown as free when empty.
     */
    private String coursePrice;
    /**
     * A relative path that the list joins to Constants.BASE_RES_URL.
     */
    private String courseImage;

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }
}
