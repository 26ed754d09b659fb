/*
 * Holds the nickname of a live course's host, nested in LiveBean.
 */
package com.renvavel.slznz.bean;

import java.io.Serializable;

/** 直播课程的主播 */
public class LiveCourseZB implements Serializable {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
