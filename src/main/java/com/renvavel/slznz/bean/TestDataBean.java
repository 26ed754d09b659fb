/*
 * Describes a knowledge point with its question count, a selected flag and its child sections.
 * MyExpandableListViewAdapter shows each bean as a group and each sonKnowledges item as a child,
 * and it uses the flag to set the arrow.
 */
package com.renvavel.slznz.bean;

import java.util.List;

/** 知识点，及其子知识点（sonKnowledges） */
public class TestDataBean {
    private String id;
    private String title;
    /**
     * Kept as a string. A null value shows as 0 in the adapter's count line.
     */
    private String totalQuestion;
    /**
     * Defaults to false. The adapter copies it onto the group arrow, so it has to be flipped for
     * the arrow to change.
     */
    private boolean selected;
    /**
     * May be null, which the adapter counts as no children.
     */
    private List<ChildTestData> sonKnowledges;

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

    public String getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(String totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<ChildTestData> getSonKnowledges() {
        return sonKnowledges;
    }

    public void setSonKnowledges(List<ChildTestData> sonKnowledges) {
        this.sonKnowledges = sonKnowledges;
    }

    /** 子知识点（章节）；cTime 为本地记录的做题秒数 */
    public class ChildTestData {
        /**
         * ChildTestData is an inner (non-static) class, so each instance belongs to an enclosing
         * TestDataBean and is created through one.
         */
        private String id;
        private String title;
        private String totalQuestion;
        /**
         * A string, so it is parsed before any arithmetic on seconds.
         */
        private String cTime;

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

        public String getTotalQuestion() {
            return totalQuestion;
        }

        public void setTotalQuestion(String totalQuestion) {
            this.totalQuestion = totalQuestion;
        }

        public String getcTime() {
            return cTime;
        }

        public void setcTime(String cTime) {
            this.cTime = cTime;
        }
    }
}
