/*
 * Shows the app's about screen: the installed version name, a back button, a row that opens the
 * user agreement, and a row that checks for a newer release. The update check fetches a descriptor
 * from Constants.UPDATE_URL and parses it with DataManager. It compares the server's code with the
 * installed version code and either opens an UpdateAppManager download dialog or shows a "no
 * update" toast.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.UpDateAppBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.DataManager;
import com.renvavel.slznz.utils.StringUtils;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;
import com.telreno.mylibrary.utils.UpdateAppManager;

import okhttp3.Call;

public class AboutUsActivity extends ClickBaseActivity {

    private Context mContext;
    private TextView tvAppVersionNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus_layout);
        // Kept as a field so the anonymous HTTP callback and the Intent can use the activity as a
        // Context.
        mContext = this;
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView(){
        ImageView img_about_back = (ImageView) findViewById(R.id.img_about_back);
        img_about_back.setOnClickListener(this);
        RelativeLayout rl_appVersionNum = (RelativeLayout) findViewById(R.id.rl_appVersionNum);
        rl_appVersionNum.setOnClickListener(this);
        tvAppVersionNum = (TextView) findViewById(R.id.tv_appVersionNum);

        RelativeLayout rl_yhxy = (RelativeLayout) findViewById(R.id.rl_yhxy);
        rl_yhxy.setOnClickListener(this);

        // If the version name is empty, the TextView keeps whatever text the layout gives it.
        String appVersion = AppUtils.getVersion(mContext);
        if (!StringUtils.isEmpty(appVersion)){
            tvAppVersionNum.setText(appVersion);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back icon closes the screen, the version row starts the update check, and the
        // agreement row opens UserAgreementActivity.
        switch (id){
            case R.id.img_about_back:
                finish();
                break;
            case R.id.rl_appVersionNum:
                checkUpDateApk();
                break;
            case R.id.rl_yhxy:
                Intent intent = new Intent(mContext, UserAgreementActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 检测更新
     */
    private void checkUpDateApk() {
        // Read before the request and held final so the asynchronous callback compares against the
        // installed version code.
        final int versionCode = AppUtils.getVersionCode(mContext);

        OkHttpUtils.get().url(Constants.UPDATE_URL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged, and the user sees no message.
                Log.i("info","eee="+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("info","UpDate  response"+response);
                UpDateAppBean updateData = DataManager.getUpDateData(response);
                // If the response parses to null, or either the code or the url is empty, nothing
                // is shown at all, not even the "no update" toast.
                if (updateData != null){
                    String code = updateData.getCode();
                    String url = updateData.getUrl();
                    if (!StringUtils.isEmpty(code) && !StringUtils.isEmpty(url)){
                        int nowCode = Integer.parseInt(code);
                        // For example, with installed code 5, a server code of "6" opens the
                        // dialog with BASE_URL plus the relative url, while "5" or lower shows the
                        // toast.
                        if (nowCode > versionCode){
                            UpdateAppManager upDateApp = new UpdateAppManager(mContext);
                            upDateApp.showUpDateDialog(Constants.BASE_URL+url);
                        }else {
                            Toast.makeText(mContext,"暂无更新",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }

}
