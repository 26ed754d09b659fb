package com.renvavel.slznz.bean;

/** 历年真题试卷: the home grid's paper with the knowledge point it belongs to */
public class ExamBean extends TikuBean {
    private Parent parent;

    public Parent getParent() {
        return parent;
    }

    public void setParent(Parent parent) {
        this.parent = parent;
    }

    /** 所属知识点 */
    public static class Parent {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
