/*
 * Shows a privacy agreement page bundled in the app's assets inside a WebView, with a back icon
 * that closes the screen.
 */
package com.renvavel.slznz.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.renvavel.slznz.R;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;

public class UserAgreementActivity extends ClickBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement_layout);
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        String url = "file:///android_asset/ysxy.html";
        ImageView img_agreement_back = (ImageView) findViewById(R.id.img_agreement_back);
        img_agreement_back.setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.webView_agreement);
        // SINGLE_COLUMN reflows the page's content to the width of the view.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置布局。
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener.
        int id = view.getId();
        switch (id){
            case R.id.img_agreement_back:
                this.finish();
                break;
        }
    }
}
