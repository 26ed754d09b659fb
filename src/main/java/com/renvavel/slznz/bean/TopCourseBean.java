/*
 * Describes one tab: an id, a display name, a selected flag for highlighting the current tab, and
 * an optional Parent that carries only the owning course's name. Parent is a static nested class,
 * so it can be created and filled without a TopCourseBean instance.
 */
package com.renvavel.slznz.bean;

/** 课程详情的一级分类（顶部选项卡），或直播详情的选项卡 */
public class TopCourseBean {
    private String id;
    private String name;
    private boolean selected;
    private Parent parent;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Parent getParent() {
        return parent;
    }

    public void setParent(Parent parent) {
        this.parent = parent;
    }

    /** 所属课程 */
    public static class Parent {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
