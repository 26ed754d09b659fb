/*
 * Sends fire-and-forget GET requests that report study time, integral data and play counts. Each
 * method fills a URL template from Constants with String.format and sends it through OkHttpUtils.
 * A StringCallback logs network errors and parses a non-empty reply as JSON. Every method is void,
 * so callers get no result. Durations are whole seconds, worked out from a millisecond start time
 * against System.currentTimeMillis at the moment of the call.
 */
package com.renvavel.slznz.utils;

import android.content.Context;
import android.util.Log;

import com.renvavel.slznz.constant.Constants;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * 更新学习时长
     */
    public static void upLoadStudyTime(String userId, long startTime) {
        long endTime = System.currentTimeMillis();
        // startTime must be in milliseconds, as from System.currentTimeMillis. Integer division
        // truncates, so 1999 ms reports 1 second.
        long studyTime = (endTime - startTime) / 1000;
        OkHttpUtils
                .get()
                .url(String.format(Constants.UpDate_StudyTime_URL, userId, "" + studyTime))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, and the request is not retried.
                        Log.i("info", "eee=" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty reply is skipped, and malformed JSON is caught and printed, so
                        // neither reaches the caller.
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                object.optBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 更新学习时长学习问答积分
     */
    public static void upDateUserIntegral(Context mContext, String userId, long videoStartTime, long liveStartTime, String questionNum) {
        long videoStudyTime = 0;
        // A start time of zero or less sends 0 seconds for that kind of study instead of a huge
        // elapsed value.
        if (videoStartTime > 0) {
            long videoEndTime = System.currentTimeMillis();
            videoStudyTime = (videoEndTime - videoStartTime) / 1000;
        }
        long liveStudyTime = 0;
        if (liveStartTime > 0) {
            long liveEndTime = System.currentTimeMillis();
            liveStudyTime = (liveEndTime - liveStartTime) / 1000;
        }
        OkHttpUtils
                .get()
                .url(String.format(Constants.UpDate_UserIntegral_URL, userId, "" + videoStudyTime, questionNum, "" + liveStudyTime))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                object.optBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    /**
     * 增加播放次数
     *
     * @param userId
     * @param sourceId
     */
    public static void addLiveCount(String userId, String sourceId) {
        OkHttpUtils
                .get()
                .url(String.format(Constants.Add_Live_Count_URL, userId, sourceId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                object.optBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
