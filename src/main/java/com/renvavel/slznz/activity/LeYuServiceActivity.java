/*
 * Opens the web page at Constants.LE_YU_URL in a WebView with JavaScript on and a single-column
 * layout, keeping link navigation inside that WebView; the back button closes the activity.
 */
package com.renvavel.slznz.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.constant.Constants;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;

public class LeYuServiceActivity extends ClickBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leyu_layout);
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this,null);
    }

    private void initView() {
        ImageView img_ly_back= (ImageView) findViewById(R.id.img_ly_back);
        TextView tvLyTitle= (TextView) findViewById(R.id.tv_lyTitle);
        img_ly_back.setOnClickListener(this);

        WebView web_ly= (WebView) findViewById(R.id.web_ly);
        WebSettings webSettings=web_ly.getSettings();
        // SINGLE_COLUMN fits the page content into one column as wide as the view.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        // Loading each requested URL in the same view and returning true keeps navigation in this
        // WebView instead of handing it to another app.
        web_ly.setWebViewClient(new WebViewClient(){
            // The platform calls this WebResourceRequest overload only on API 24 and later.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        // Loading starts only after the client is set, so links on the first page already stay
        // in-app.
        web_ly.loadUrl(Constants.LE_YU_URL);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_ly_back:
                finish();
                break;
        }
    }
}
