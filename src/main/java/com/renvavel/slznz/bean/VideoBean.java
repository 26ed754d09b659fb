/*
 * Describes one video course as listed on the home page, in recommendations and under the user's
 * own courses, with id, name, description, image and a presenter field. KechengMineFragment hands
 * a list of these to MyCourseListAdapter.
 */
package com.renvavel.slznz.bean;

/** 视频课程（首页、推荐、我的课程） */
public class VideoBean {
    private String id;
    private String name;
    private String description;
    /**
     * Holds the picture reference as text; nothing in this class loads it.
     */
    private String image;
    private String persenter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPersenter() {
        return persenter;
    }

    public void setPersenter(String persenter) {
        this.persenter = persenter;
    }
}
