/*
 * Holds a single image URL, read and written through its getter and setter.
 */
package com.renvavel.slznz.bean;

/** 首页与课程页的广告图 */
public class BannerBean {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
