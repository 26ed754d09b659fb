/*
 * Holds one search hit: a course's parent id, name and image.
 */
package com.renvavel.slznz.bean;

/** 搜索结果：一门课程 */
public class SearchBean {
    /**
     * The parent course's id, which points to the course the hit belongs to.
     */
    private String parentId;
    private String parentName;
    /**
     * An image path stored as text, as the other beans store theirs.
     */
    private String parentImage;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentImage() {
        return parentImage;
    }

    public void setParentImage(String parentImage) {
        this.parentImage = parentImage;
    }
}
