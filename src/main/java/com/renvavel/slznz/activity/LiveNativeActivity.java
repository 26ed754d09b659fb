/*
 * Drives the talkfun HtSdk singleton from the activity's life cycle. The container found in
 * onCreate reaches the SDK only when the token request answers, while onResume, onPause and
 * onDestroy forward to the SDK on every pass. liveStartTime is the one field shared between
 * onResume and onPause, and userId is read once and reused by every request and upload.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.utils.Utils;
import com.renvavel.slznz.utils.VipUserCache;
import com.talkfun.sdk.HtSdk;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;
import com.telreno.mylibrary.utils.LoadingDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the live course of the "courseId" extra in the live SDK with an access token from
 * Get_Access_Token. Counts the visit at start; on pause sends the study time and the live integral
 * counted from the time the live was resumed, as PlayCourseActivity does for videos.
 */
public class LiveNativeActivity extends ClickBaseActivity {

    private Context mContext;
    /**
     * Kept as a field because the SDK receives it inside the asynchronous token callback, after
     * onCreate has returned.
     */
    private FrameLayout flLiveContainer;
    /**
     * Read once here; after the logout in SettingActivity the cache holds an empty string, and
     * that empty value is what the count, the token request and the uploads receive.
     */
    private String userId;
    /**
     * 直播观看开始时间
     */
    private long liveStartTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_native_layout);
        mContext = this;
        // No check is made, so a missing extra is passed unchanged to the visit count and to the
        // token request.
        String courseId = getIntent().getStringExtra("courseId");
        userId = VipUserCache.getUserId(mContext);
        ImageView imgLiveNativeBack = (ImageView) findViewById(R.id.img_liveNative_back);
        imgLiveNativeBack.setOnClickListener(this);
        flLiveContainer = (FrameLayout) findViewById(R.id.fl_liveContainer);
        //增加直播观看次数
        Utils.addLiveCount(userId, courseId);
        // The SDK is initialised only in this request's callback, so the SDK calls in onResume may
        // run before init.
        initAccessToken(courseId);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HtSdk.getInstance().onResume();
        // Stamped on every resume, not only the first, so each onPause hands the uploads the time
        // of the latest resume.
        liveStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The SDK is paused first; the two uploads then run on every pause, including the one just
        // before the screen finishes.
        HtSdk.getInstance().onPause();
        //上传学习时长
        Utils.upLoadStudyTime(userId, liveStartTime);
        //更新用户的直播积分
        Utils.upDateUserIntegral(mContext, userId, 0, liveStartTime, "0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared SDK instance when the screen is destroyed, pairing with the init
        // done in the token callback.
        HtSdk.getInstance().release();
    }

    /**
     * The answer is read like the other mtcloud addresses: {mtstatus, json: {code, data: {access_token}}}.
     */
    private void initAccessToken(String courseId) {
        // Closed in both callbacks, on error and on any answer.
        LoadingDialog.isLoading(mContext);
        // The nickname is URL-encoded because it can hold Chinese text or separators; the
        // placeholders are filled in the order course, user, name.
        String url = String.format(Constants.Get_Access_Token, courseId, userId, Uri.encode(VipUserCache.getNickName(mContext)));
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                LoadingDialog.finishLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.finishLoading();
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        JSONObject obj2 = obj.optJSONObject("json");
                        // Both the outer mtstatus flag and an inner code of 0 are needed; any
                        // other combination toasts 直播获取失败 and leaves the container empty.
                        if (obj.optBoolean("mtstatus") && obj2.optInt("code") == 0) {
                            // Unlike the opt reads above, these throw when data or access_token is
                            // missing, which ends in the catch below with no toast.
                            String accessToken = obj2.getJSONObject("data").getString("access_token");
                            HtSdk.getInstance().init(flLiveContainer, accessToken);
                        } else {
                            AppUtils.showToast(mContext, "直播获取失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_liveNative_back:
                finish();
                break;
        }
    }
}
