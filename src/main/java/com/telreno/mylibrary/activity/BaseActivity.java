package com.telreno.mylibrary.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;

/**
 * Base activity: every setContentView is followed by setStatusBar(), which subclasses override.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setStatusBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setStatusBar();
    }

    /**
     * Styles the status bar once the content is set. By default it is made translucent, as the
     * app's screens do.
     */
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }
}
