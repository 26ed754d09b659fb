/*
 * Edits the logged-in user's profile. onCreate wires the views and at once fetches the user, whose
 * answer fills the name, region and sex fields and refreshes the cached UserInfoBean. Saving reads
 * the fields back, requires a name, sends the values URL-encoded and, on success, writes only the
 * nickname back to the cache before closing. Both requests open the shared loading dialog and
 * close it on either outcome; a failed or empty answer leaves the form as it is.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.UserInfoBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.utils.VipUserCache;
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
 * 个人信息: loads the user from Get_UserInfo into the cache, edits the name (nickName), sex (男/女)
 * and region, and 保存 sends them to UpdateUserInfo_URL.
 */
public class PersonalInfoEditActivity extends ClickBaseActivity {

    private Context mContext;
    private EditText etInfoName, etInfoRegion;
    private RadioButton rbInfoMan, rbInfoWoman;
    /**
     * Read once in onCreate and used by both the load and the save.
     */
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_edit_layout);
        mContext = this;
        userId = VipUserCache.getUserId(mContext);
        ImageView imgInfoBack = (ImageView) findViewById(R.id.img_info_back);
        imgInfoBack.setOnClickListener(this);
        TextView tvInfoSave = (TextView) findViewById(R.id.tv_info_save);
        tvInfoSave.setOnClickListener(this);
        etInfoName = (EditText) findViewById(R.id.et_info_name);
        etInfoRegion = (EditText) findViewById(R.id.et_info_region);
        rbInfoMan = (RadioButton) findViewById(R.id.rb_info_man);
        rbInfoWoman = (RadioButton) findViewById(R.id.rb_info_woman);
        // Called after every view is found, because the callback writes into them.
        initUserInfo();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initUserInfo() {
        LoadingDialog.isLoading(mContext);
        OkHttpUtils.get().url(String.format(Constants.Get_UserInfo, userId)).build().execute(new StringCallback() {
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
                        // Only a true status fills the form; otherwise the fields keep their
                        // layout defaults and no message is shown.
                        if (obj.optBoolean("status")) {
                            // data must be a JSON object; it is turned back into text and parsed
                            // again by fastjson into the bean.
                            UserInfoBean userInfoBean = JSON.parseObject(obj.getJSONObject("data").toString(), UserInfoBean.class);
                            // The whole profile is cached before the views are filled.
                            VipUserCache.saveUserInfo(mContext, userInfoBean);
                            etInfoName.setText(userInfoBean.getNickName());
                            etInfoRegion.setText(userInfoBean.getRegion());
                            // Each button is checked only on an exact match, so a sex other than 男
                            // or 女, or null, leaves both buttons unchecked.
                            rbInfoMan.setChecked("男".equals(userInfoBean.getSex()));
                            rbInfoWoman.setChecked("女".equals(userInfoBean.getSex()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void saveUserInfo() {
        // Final because the success callback writes this same name into the cache.
        final String name = etInfoName.getText().toString().trim();
        String region = etInfoRegion.getText().toString().trim();
        // Reverses the mapping used when loading: the man button gives 男, otherwise the woman
        // button gives 女, and neither checked sends an empty sex.
        String sex = rbInfoMan.isChecked() ? "男" : rbInfoWoman.isChecked() ? "女" : "";
        // Only the trimmed name is required; an empty region or sex still goes through as an empty
        // parameter.
        if (StringUtils.isEmpty(name)) {
            AppUtils.showToast(mContext, "请填写昵称");
            return;
        }
        LoadingDialog.isLoading(mContext);
        // Each user value is URL-encoded before formatting so Chinese text and separators survive
        // in the query; the placeholders are filled name, sex, region, then user id.
        String url = String.format(Constants.UpdateUserInfo_URL, Uri.encode(name), Uri.encode(sex), Uri.encode(region), userId);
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
                        if (obj.optBoolean("status")) {
                            // Only the nickname is updated in the cache here; sex and region are
                            // not written back.
                            VipUserCache.setNickName(mContext, name);
                            AppUtils.showToast(mContext, "保存成功");
                            // The screen closes only on success; after 保存失败 it stays open so the
                            // user can try again.
                            finish();
                        } else {
                            AppUtils.showToast(mContext, "保存失败");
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
            case R.id.img_info_back:
                finish();
                break;
            case R.id.tv_info_save:
                saveUserInfo();
                break;
        }
    }
}
