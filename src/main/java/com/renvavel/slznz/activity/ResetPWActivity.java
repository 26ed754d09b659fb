/*
 * Resets the password. The user enters a phone number, gets a code, types the new password twice
 * and submits. getCode accepts only an 11-character phone number, stores it in VipUserCache,
 * starts a 60-second countdown that locks the code button, and places a generated code into the
 * code field. postResetPW sends the first password as the request body to Set_PW_URL, formatted
 * with the cached user id, but only when both entries match. On success it shows a toast and
 * closes. onDestroy cancels the countdown.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.utils.VipUserCache;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重设密码 Activity
 */
public class ResetPWActivity extends ClickBaseActivity {
    private Context mContext;
    private EditText etResetPhone;
    private EditText etResetCode;
    private EditText etResetPw1;
    private EditText etResetPw2;
    /**
     * Last code returned by StringUtils.getRandomCode; it stays empty until getCode succeeds.
     */
    private String code = "";
    private String userId;
    /**
     * One timer instance is created in onCreate and restarted by each successful getCode call.
     */
    private TimeCount timer;
    private TextView tvGetMsgCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pw_layout);
        mContext = this;
        userId = VipUserCache.getUserId(mContext);
        // Counts down 60000 ms with 1000 ms ticks. onTick shows whole seconds by integer division,
        // so 42500 ms left shows 42s.
        timer = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(ResetPWActivity.this, null);
    }

    private void initView() {
        ImageView imgResetBack = (ImageView) findViewById(R.id.img_reset_back);
        imgResetBack.setOnClickListener(this);
        ImageView imgResetClear = (ImageView) findViewById(R.id.img_reset_clear);
        imgResetClear.setOnClickListener(this);
        etResetPhone = (EditText) findViewById(R.id.et_reset_phone);
        tvGetMsgCode = (TextView) findViewById(R.id.tv_getMsgCode);
        tvGetMsgCode.setOnClickListener(this);
        etResetCode = (EditText) findViewById(R.id.et_reset_code);
        etResetPw1 = (EditText) findViewById(R.id.et_reset_pw1);
        etResetPw2 = (EditText) findViewById(R.id.et_reset_pw2);
        final TextView tvResetPost = (TextView) findViewById(R.id.tv_resetPost);
        tvResetPost.setOnClickListener(this);
        // Whenever the second password changes and the first one, trimmed, is non-empty, it
        // enables the second field and gives the submit button the circular_bg background. Nothing
        // here reverts either change, and the submit button stays clickable either way, since
        // validation happens in postResetPW.
        etResetPw2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String pw1 = etResetPw1.getText().toString().trim();
                if(!StringUtils.isEmpty(pw1)){
                    etResetPw2.setEnabled(true);
                    tvResetPost.setBackgroundResource(R.drawable.circular_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_reset_back://返回
                finish();
                break;

            case R.id.img_reset_clear://清空
                // Clears only the phone field; the code and password fields keep their contents.
                etResetPhone.setText("");
                break;

            case R.id.tv_getMsgCode://获取验证码
                getCode();
                break;

            case R.id.tv_resetPost://重设密码
                postResetPW();
                break;
        }
    }

    /**
     * 密码修改
     */
    private void postResetPW() {
        String password = etResetPw1.getText().toString();
        String password2 = etResetPw2.getText().toString();
        // Compares the raw, untrimmed texts. The request goes out only when the first password is
        // non-empty and exactly equal to the second. A mismatch or an empty entry returns silently
        // with no message.
        if (!StringUtils.isEmpty(password) && password.equals(password2)) {
            OkHttpUtils.postString()
                    .url(String.format(Constants.Set_PW_URL,userId))
                    .content(password)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.i("info", "eee=" + e.toString());
                            AppUtils.showToast(mContext, "密码修改失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("info", "Set_PW_URL==" + response);
                            if (!StringUtils.isEmpty(response)) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // getBoolean throws when "status" is absent. That
                                    // JSONException is caught below and only printed, so no toast
                                    // appears.
                                    if (object.getBoolean("status")) {
                                        AppUtils.showToast(mContext, "密码修改成功");
                                        finish();
                                    } else {
                                        AppUtils.showToast(mContext, "密码修改失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phoneNum = etResetPhone.getText().toString().trim();
        // Only the length of the trimmed text is checked; an 11-character value passes whatever
        // characters it contains.
        if (phoneNum.isEmpty() || phoneNum.length() != 11) {
            AppUtils.showToast(mContext, "请填写正确手机号");
            return;
        } else {
            // The phone number is cached before the countdown starts, and it is cached on every
            // valid request.
            VipUserCache.setSendCodePhone(mContext,phoneNum);
            timer.start();
            code = StringUtils.getRandomCode();
            // If getRandomCode returns an empty value, the code field keeps what it already had.
            if (!StringUtils.isEmpty(code)) {
                etResetCode.setText(code);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消倒计时
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Drives the code button. Each tick makes it unclickable and shows the remaining seconds, and
     * onFinish restores the original text, clickability and white text colour.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            tvGetMsgCode.setText("获取验证码");
            tvGetMsgCode.setClickable(true);
            tvGetMsgCode.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetMsgCode.setClickable(false);
            tvGetMsgCode.setText("重新发送" + millisUntilFinished / 1000 + "s");
        }
    }

}
