/*
 * Splash screen that stores the app-specific external files directory, under the name slzn, in
 * Constants.local_base_path, waits, and then opens MainActivity.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renvavel.slznz.R;
import com.renvavel.slznz.constant.Constants;
import com.telreno.mylibrary.activity.BaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;

public class WelcomeActivity extends BaseActivity {

    private Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mContext = this;
        // Sets the shared base path at startup, before MainActivity opens, so later screens
        // reading Constants.local_base_path get this directory.
        Constants.local_base_path = getApplicationContext().getExternalFilesDir("slzn").getAbsolutePath();
        jump();
    }

    @Override
    protected void setStatusBar() {
        // Lets the splash layout draw under a transparent status bar.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void jump(){
        // Waits two seconds off the main thread, then opens MainActivity unless Back has already
        // closed the splash. The splash finishes so Back does not return to it.
        Thread jumpThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    if (!isFinishing()) {
                        MainActivity.start(mContext);
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        jumpThread.start();
    }
}
