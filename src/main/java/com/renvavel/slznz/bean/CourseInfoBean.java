/*
 * Plain mutable bean with one title field, which stays null until setInfoTitle is called.
 */
package com.renvavel.slznz.bean;

/** 课程消息列表的一条 */
public class CourseInfoBean {
    private String infoTitle;

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }
}
