/*
 * Describes one question-bank tile on the home page: an id, a title, a knowledge code and the
 * number of questions. totalQuestion is kept as a String, so a caller must parse it before doing
 * arithmetic with it.
 */
package com.renvavel.slznz.bean;

/** 首页题库（历年真题）格子 */
public class TikuBean {
    private String id;
    private String title;
    private String knowledgeCode;
    private String totalQuestion;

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

    public String getKnowledgeCode() {
        return knowledgeCode;
    }

    public void setKnowledgeCode(String knowledgeCode) {
        this.knowledgeCode = knowledgeCode;
    }

    public String getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(String totalQuestion) {
        this.totalQuestion = totalQuestion;
    }
}
