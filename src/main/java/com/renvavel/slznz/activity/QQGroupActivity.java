/*
 * Shows a QQ group page with three actions: going back, opening the QQ app and inviting friends
 * through the Tencent QQ share SDK. onCreate creates the Tencent instance before initView, so
 * share can use it on any later click. When the page opens, initView also copies the group number
 * text to the clipboard, before the user taps anything. The click handler sends each of the three
 * images to its action.
 */
package com.renvavel.slznz.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvavel.slznz.R;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.interfaces.ShareListener;
import com.tencent.tauth.Tencent;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;

/**
 * QQ 群 页面
 */
public class QQGroupActivity extends ClickBaseActivity {
    private Context mContext;
    private ImageView imgGroupBack;
    private ImageView imgJumpToQQ;
    private TextView tvGroupNum;
    private ImageView imgInviteFriend;
    /**
     * Created once per activity and reused for every share.
     */
    private Tencent mTencent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqgroup_layout);
        mContext = this;
        // Uses the application context and the app id from Constants. This must run before any
        // click reaches share.
        mTencent = Tencent.createInstance(Constants.QQ_App_ID, this.getApplicationContext());
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(QQGroupActivity.this, null);
    }

    private void initView() {
        imgGroupBack = (ImageView) findViewById(R.id.img_group_back);
        imgGroupBack.setOnClickListener(this);
        tvGroupNum = (TextView) findViewById(R.id.tv_groupNum);
        imgJumpToQQ = (ImageView) findViewById(R.id.img_jumpTo);
        // Lets the "jump to QQ" image take focus when tapped, in addition to receiving clicks.
        imgJumpToQQ.setFocusable(true);
        imgJumpToQQ.setFocusableInTouchMode(true);
        imgJumpToQQ.setOnClickListener(this);
        imgInviteFriend = (ImageView) findViewById(R.id.img_inviteFriend);
        imgInviteFriend.setOnClickListener(this);
        // On API levels above HONEYCOMB it uses android.content.ClipboardManager with a ClipData
        // labelled "slv". Older devices use the text-only android.text.ClipboardManager. Either
        // way, the copied text is whatever tv_groupNum holds from the layout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)  //防止低版本弄不
        {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("slv", tvGroupNum.getText()));
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(tvGroupNum.getText());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.img_group_back://返回
                finish();
                break;

            case R.id.img_jumpTo://跳转QQ
                jumpToQQ();
                break;

            case R.id.img_inviteFriend://邀请好友
                share(view);
                break;
        }
    }

    /**
     * Sends a QQ share with req_type 1 and a fixed summary. ShareListener, built on this activity,
     * receives the share result.
     */
    private void share(View v){
        //qq分享监听
        ShareListener myListener = new ShareListener(mContext);
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("summary",  "我在测试");
        mTencent.shareToQQ(QQGroupActivity.this, bundle , myListener);
    }

    /**
     * 包名直接打开QQ
     */
    private void jumpToQQ() {
        try {
            // getLaunchIntentForPackage returns null when QQ is not installed. The catch turns any
            // failure to start it into the install-check toast.
            Intent intent = this.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            startActivity(intent);
        } catch (Exception e) {
            // 打开出错
            e.printStackTrace();
            Toast.makeText(mContext,"请检查是否安装QQ",Toast.LENGTH_SHORT).show();
        }
    }
}
