/*
 * Holds one subject entry of the question-bank course menu: an id, a title, and a selected flag
 * that a list screen can toggle to mark the chosen subject.
 */
package com.renvavel.slznz.bean;

/** 题库的课程菜单（科目） */
public class TestMenuBean {
    private String id;
    private String title;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
