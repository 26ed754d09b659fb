/*
 * Builds the answer upload body as fastjson objects and serialises them once, at the end.
 */
package com.renvavel.slznz.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavel.slznz.bean.TestQuestionBean;

import java.util.List;

/**
 * JSON bodies the app posts.
 */
public class JSONUtils {

    /**
     * The answers of one practice for Add_UserAnswer_URL:
     * {"userId","menuId","knowId","sectionId","answers":[{"questionId","quesType","myAnswer","answerList","answerStatus"}]};
     * answerStatus is "1" right, "0" wrong, absent for free-text answers.
     */
    public static String getUserAnswerJson(String userId, String menuId, String knowId, String sectionId,
                                           List<TestQuestionBean> answerList) {
        JSONArray answers = new JSONArray();
        // Adds one entry per bean in list order. An empty list gives an empty answers array, and a
        // null list throws NullPointerException.
        for (TestQuestionBean bean : answerList) {
            JSONObject answer = new JSONObject();
            answer.put("questionId", bean.getId());
            answer.put("quesType", bean.getQuesType());
            answer.put("myAnswer", bean.getMyAnswer());
            answer.put("answerList", bean.getAnswerList());
            // If the getter returns null, the key does not appear in the output, because fastjson
            // drops null values by default.
            answer.put("answerStatus", bean.getAnswerStatus());
            answers.add(answer);
        }
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("menuId", menuId);
        json.put("knowId", knowId);
        json.put("sectionId", sectionId);
        json.put("answers", answers);
        // Nested objects and the array are serialised together here, so the result is one JSON
        // string.
        return json.toJSONString();
    }
}
