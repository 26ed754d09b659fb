/*
 * Holds one option's content and a status that is stored as a string, so a status is compared as
 * text, not as a number.
 */
package com.renvavel.slznz.bean;

/** 试题的一个选项：内容和显示状态（0 正确 1 选错 2 未选 4 已选） */
public class ChoiceOptionBean {
    private String content;
    private String status;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
