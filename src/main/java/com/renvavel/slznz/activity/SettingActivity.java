/*
 * Settings screen with two actions: a row that opens password reset and a logout that goes through
 * a confirm dialog. Logging out only writes an empty user id to VipUserCache and closes this
 * screen; it sends no request and clears no other cached field.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.utils.VipUserCache;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.utils.AppUtils;
import com.telreno.mylibrary.views.MyDialog;

/**
 * 设置: 修改密码 opens ResetPWActivity; 退出登录 asks first, then clears the cached user id, which
 * every screen reads as the logged-in user.
 */
public class SettingActivity extends ClickBaseActivity {

    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        mContext = this;
        ImageView imgSettingBack = (ImageView) findViewById(R.id.img_setting_back);
        imgSettingBack.setOnClickListener(this);
        RelativeLayout rlChangePw = (RelativeLayout) findViewById(R.id.rl_changePw);
        rlChangePw.setOnClickListener(this);
        TextView tvLogout = (TextView) findViewById(R.id.tv_logout);
        tvLogout.setOnClickListener(this);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void showLogoutDialog() {
        // Built on each tap of 退出登录; the empty first argument leaves the dialog without a title.
        final MyDialog dialog = new MyDialog(mContext, "", "确定要退出登录吗？", "确定", "取消");
        // Only this listener is set, and it runs the logout; none is set here for the other
        // button.
        dialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before finish so the dialog's window does not outlive the activity.
                dialog.dismiss();
                // An empty string is stored rather than removing the key, so screens that read the
                // id afterwards get an empty value.
                VipUserCache.setUserId(mContext, "");
                AppUtils.showToast(mContext, "已退出登录");
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_setting_back:
                finish();
                break;
            case R.id.rl_changePw:
                startActivity(new Intent(mContext, ResetPWActivity.class));
                break;
            case R.id.tv_logout:
                showLogoutDialog();
                break;
        }
    }
}
