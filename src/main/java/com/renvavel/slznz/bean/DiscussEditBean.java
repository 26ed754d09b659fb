/*
 * Holds the text of one answer box in a discussion question and whether that box may still be
 * edited.
 */
package com.renvavel.slznz.bean;

/** 讨论题的一个回答框 */
public class DiscussEditBean {
    private String content;
    private boolean editable;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
