/*
 * Turns a numeric question type id into its label: 1 single choice, 2 multiple choice, 3
 * indefinite choice, 4 case, 5 short answer, 6 discussion.
 */
package com.renvavel.slznz.utils;

/**
 * Question type ids as QuestionDetailFragment uses them.
 */
public class ExamUtil {

    public static String parseTypeIdToStr(int typeId) {
        switch (typeId) {
            case 1:
                return "单选题";
            case 2:
                return "多选题";
            case 3:
                return "不定项选择";
            case 4:
                return "案例题";
            case 5:
                return "简答题";
            case 6:
                return "讨论题";
            // Any other id gives an empty string rather than an error.
            default:
                return "";
        }
    }
}
