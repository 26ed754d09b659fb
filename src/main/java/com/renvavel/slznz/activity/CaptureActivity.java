package com.renvavel.slznz.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.renvavel.slznz.R;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;

/**
 * 扫一扫: the scan screen. The camera is a device and is not rebuilt, so the viewfinder is a
 * placeholder; the back button closes the screen.
 */
public class CaptureActivity extends ClickBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_layout);
        ImageView imgCaptureBack = (ImageView) findViewById(R.id.img_capture_back);
        imgCaptureBack.setOnClickListener(this);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_capture_back:
                finish();
                break;
        }
    }
}
