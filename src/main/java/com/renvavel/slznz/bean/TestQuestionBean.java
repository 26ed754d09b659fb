/*
 * Carries one question and the user's answer as plain String fields, and is Serializable, so it
 * can be put in an Intent or Bundle. QDataManager stores and reads back only id, answer0,
 * isAnswer, myAnswer, answerStatus, quesType and parentSectionId. On beans read from the database,
 * the title, material, choices, count and description stay null.
 */
package com.renvavel.slznz.bean;

import java.io.Serializable;

/** 一道试题及用户的作答 */
public class TestQuestionBean implements Serializable {
    private String id;
    private String title;
    /**
     * Kept as text and stored unchanged in table_question's quesType column.
     */
    private String quesType;
    private String material;
    /**
     * choice0 to choice5 hold up to six answer options; nothing in this class requires any of them
     * to be set.
     */
    private String choice0;
    private String choice1;
    private String choice2;
    private String choice3;
    private String choice4;
    private String choice5;
    private String count;
    private String answer0;
    private String description;
    /**
     * A String, not a boolean: QDataManager.getQuestionByID matches it against the text "true", so
     * any other value, null included, counts as unanswered.
     */
    private String isAnswer;
    /**
     * myAnswer and answerStatus are written back by QDataManager.upDateQuestion, which finds the
     * row by id.
     */
    private String myAnswer;
    private String answerList;
    private String answerStatus;
    /**
     * Stored as the row's sectionId; null marks a question that belongs to no section and is read
     * back by passing a null section id.
     */
    private String parentSectionId;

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

    public String getQuesType() {
        return quesType;
    }

    public void setQuesType(String quesType) {
        this.quesType = quesType;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getChoice0() {
        return choice0;
    }

    public void setChoice0(String choice0) {
        this.choice0 = choice0;
    }

    public String getChoice1() {
        return choice1;
    }

    public void setChoice1(String choice1) {
        this.choice1 = choice1;
    }

    public String getChoice2() {
        return choice2;
    }

    public void setChoice2(String choice2) {
        this.choice2 = choice2;
    }

    public String getChoice3() {
        return choice3;
    }

    public void setChoice3(String choice3) {
        this.choice3 = choice3;
    }

    public String getChoice4() {
        return choice4;
    }

    public void setChoice4(String choice4) {
        this.choice4 = choice4;
    }

    public String getChoice5() {
        return choice5;
    }

    public void setChoice5(String choice5) {
        this.choice5 = choice5;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAnswer0() {
        return answer0;
    }

    public void setAnswer0(String answer0) {
        this.answer0 = answer0;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public String getAnswerList() {
        return answerList;
    }

    public void setAnswerList(String answerList) {
        this.answerList = answerList;
    }

    public String getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(String answerStatus) {
        this.answerStatus = answerStatus;
    }

    public String getParentSectionId() {
        return parentSectionId;
    }

    public void setParentSectionId(String parentSectionId) {
        this.parentSectionId = parentSectionId;
    }
}
