/*
 * Describes one parent node of downloaded courses, gathering its children's order, identity, name,
 * storage path, progress, sizes, state and number of items.
 */
package com.renvavel.slznz.bean;

/** 下载课程的父节点，table_video_parent 的一行 */
public class CourseParentBean {
    private int parentOrder;
    /**
     * The key that CourseBean.parentId refers to, which ties each child item to this row.
     */
    private String parentId;
    private String parentName;
    /**
     * The storage location kept for this parent.
     */
    private String parentPath;
    /**
     * Progress and both sizes are kept as strings, so they are parsed before any arithmetic. For
     * example, a percentage needs parentDownSize and parentSize converted first.
     */
    private String parentProgress;
    private String parentSize;
    private String parentDownSize;
    /**
     * An int state code with no named values in this class.
     */
    private int parentState;
    /**
     * The number of child items as an int, set by whoever fills the bean. Nothing here keeps it in
     * step with the children that are actually stored.
     */
    private int parentSumCount;

    public int getParentOrder() {
        return parentOrder;
    }

    public void setParentOrder(int parentOrder) {
        this.parentOrder = parentOrder;
    }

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

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getParentProgress() {
        return parentProgress;
    }

    public void setParentProgress(String parentProgress) {
        this.parentProgress = parentProgress;
    }

    public String getParentSize() {
        return parentSize;
    }

    public void setParentSize(String parentSize) {
        this.parentSize = parentSize;
    }

    public String getParentDownSize() {
        return parentDownSize;
    }

    public void setParentDownSize(String parentDownSize) {
        this.parentDownSize = parentDownSize;
    }

    public int getParentState() {
        return parentState;
    }

    public void setParentState(int parentState) {
        this.parentState = parentState;
    }

    public int getParentSumCount() {
        return parentSumCount;
    }

    public void setParentSumCount(int parentSumCount) {
        this.parentSumCount = parentSumCount;
    }
}
