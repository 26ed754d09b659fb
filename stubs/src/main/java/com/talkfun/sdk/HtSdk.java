/*
 * Stand-in for the Talkfun live SDK's entry point, not the real SDK: there is no live stream, so
 * init shows a plain "live" panel for the access token in the container, onPause/onResume switch
 * its state line and release removes it.
 */
package com.talkfun.sdk;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class HtSdk {

    private static HtSdk sInstance;
    private ViewGroup mContainer;
    private TextView mLiveView;
    private String mAccessToken;

    public static synchronized HtSdk getInstance() {
        if (sInstance == null) {
            sInstance = new HtSdk();
        }
        return sInstance;
    }

    public void init(ViewGroup container, String accessToken) {
        release();
        mContainer = container;
        mAccessToken = accessToken;
        mLiveView = new TextView(container.getContext());
        mLiveView.setGravity(Gravity.CENTER);
        mLiveView.setTextColor(Color.WHITE);
        mLiveView.setBackgroundColor(Color.BLACK);
        container.addView(mLiveView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        show("直播中");
    }

    private void show(String state) {
        mLiveView.setText(state + "\n" + mAccessToken);
    }

    public void onResume() {
        if (mLiveView != null) {
            show("直播中");
        }
    }

    public void onPause() {
        if (mLiveView != null) {
            show("已暂停");
        }
    }

    public void release() {
        if (mLiveView != null) {
            mContainer.removeView(mLiveView);
            mLiveView = null;
            mContainer = null;
            mAccessToken = null;
        }
    }
}
