/*
 * Runs a phone-number sign-in screen in two modes chosen by the "setPW" intent extra. Without the
 * extra, the user types a phone number and the server is asked whether it has an account; the
 * screen then shows either a password row for login or a code row for registration. With the
 * extra, a set-password panel is shown for the user id cached in VipUserCache. Each request goes
 * through OkHttpUtils with a StringCallback that parses a JSON body whose boolean "status" decides
 * success. phoneNum is set only by getVerifyPhone, so the code, login and register actions rely on
 * that step having run first. A successful registration reopens this activity in set-password
 * mode, and one TimeCount drives the resend countdown for whichever code button that mode shows.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class LoginAndRegisterActivity extends ClickBaseActivity {
    private TextView tvLoginTips, tvLoginCode, tvLoginForgetPw, tvLoginPost, tvRegisterPost, tvRegisterPost2, tvRegisterGetMsgCode;
    private Context mContext;
    private EditText etLoginPhone, etLoginCode, etLoginPw, etRegisterPhone, etRegisterCode, etRegisterPw;
    private RelativeLayout rlLoginEnter, rlLoginPhone, rlLoginGetCode, rlEnterPw;
    /**
     * phoneNum is filled only when the enter row is tapped; setPW is the mode flag, where any
     * non-empty value means set-password mode; userId is read once in onCreate; strCode keeps the
     * last generated code.
     */
    private String phoneNum, userId, setPW, strCode;
    private TimeCount countDown;
    private ImageView imgRegisterClear;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register_layout);
        mContext = this;
        setPW = getIntent().getStringExtra("setPW");
        // Counts down 60000 ms in 1000 ms ticks, which gives the roughly one-minute resend lockout
        // shown on the code button.
        countDown = new TimeCount(60 * 1000, 1000);
        // Read once per instance, so postPwData uses whatever the cache held when this screen was
        // created; registerData writes the cache before it starts the new instance for this
        // reason.
        userId = VipUserCache.getUserId(mContext);
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);

    }

    private void initView() {
        ImageView img_loginBack = (ImageView) findViewById(R.id.img_loginBack);
        img_loginBack.setOnClickListener(this);


        tvLoginTips = (TextView) findViewById(R.id.tv_loginTips);
        etLoginPhone = (EditText) findViewById(R.id.et_loginPhone);
        rlLoginEnter = (RelativeLayout) findViewById(R.id.rl_loginEnter);
        rlLoginEnter.setOnClickListener(this);
        rlLoginPhone = (RelativeLayout) findViewById(R.id.rl_loginPhone);

        etLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only a length of exactly 11 shows the enter row, so 10 or 12 characters hide it;
                // the characters themselves are not checked.
                if (charSequence.length() == 11) {
                    rlLoginEnter.setVisibility(View.VISIBLE);
                } else {
                    rlLoginEnter.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rlLoginGetCode = (RelativeLayout) findViewById(R.id.rl_loginGetCode);
        tvLoginCode = (TextView) findViewById(R.id.tv_loginCode);
        etLoginCode = (EditText) findViewById(R.id.et_login_code);
        tvRegisterPost = (TextView) findViewById(R.id.tv_registerPost);
        tvLoginCode.setOnClickListener(this);
        tvRegisterPost.setOnClickListener(this);

        rlEnterPw = (RelativeLayout) findViewById(R.id.rl_enterPw);
        etLoginPw = (EditText) findViewById(R.id.et_loginPw);
        tvLoginPost = (TextView) findViewById(R.id.tv_loginPost);
        tvLoginForgetPw = (TextView) findViewById(R.id.tv_login_forgetPw);
        tvLoginPost.setOnClickListener(this);
        LinearLayout ll_register = (LinearLayout) findViewById(R.id.ll_register);
        imgRegisterClear = (ImageView) findViewById(R.id.img_register_clear);
        etRegisterPhone = (EditText) findViewById(R.id.et_register_phone);
        tvRegisterGetMsgCode = (TextView) findViewById(R.id.tv_register_getMsgCode);
        etRegisterCode = (EditText) findViewById(R.id.et_register_code);
        etRegisterPw = (EditText) findViewById(R.id.et_register_pw);
        tvRegisterPost2 = (TextView) findViewById(R.id.tv_registerPost2);

        imgRegisterClear.setOnClickListener(this);
        tvRegisterGetMsgCode.setOnClickListener(this);
        tvRegisterPost2.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call has to come after it to keep the
        // submit button disabled until the password watcher below enables it.
        tvRegisterPost2.setClickable(false);

        etRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    imgRegisterClear.setVisibility(View.VISIBLE);
                } else {
                    imgRegisterClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etRegisterPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // At 6 or more characters the button becomes clickable and gets the rounded
                // background; nothing here disables it again if the text later gets shorter.
                if (charSequence.length() >= 6) {
                    tvRegisterPost2.setClickable(true);
                    tvRegisterPost2.setBackgroundResource(R.drawable.circular_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // A non-empty setPW shows only the set-password panel and hides the phone entry and tip;
        // otherwise the phone entry is shown and the panel stays hidden.
        if (!StringUtils.isEmpty(setPW)) {
            ll_register.setVisibility(View.VISIBLE);
            tvLoginTips.setVisibility(View.GONE);
            rlLoginPhone.setVisibility(View.GONE);
        } else {
            ll_register.setVisibility(View.GONE);
            tvLoginTips.setVisibility(View.VISIBLE);
            rlLoginPhone.setVisibility(View.VISIBLE);
        }

        etLoginPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty password makes the login button clickable and restyles it; like
                // the register watcher, it never reverts.
                if (charSequence.length() > 0) {
                    tvLoginPost.setClickable(true);
                    tvLoginPost.setBackgroundResource(R.drawable.circular_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_loginBack:
                finish();
                break;
            case R.id.tv_loginCode:
                getCode();
                break;
            case R.id.tv_registerPost:
                registerData();
                break;
            case R.id.rl_loginEnter:
                getVerifyPhone();
                break;
            case R.id.tv_loginPost:
                loginData();
                break;
            case R.id.img_register_clear:
                etRegisterPhone.setText("");
                break;
            case R.id.tv_register_getMsgCode:
                // The only check before generating a code in set-password mode is that the phone
                // field is not empty.
                if (!StringUtils.isEmpty(etRegisterPhone.getText().toString())) {
                    getSetPWCode();
                }
                break;
            case R.id.tv_registerPost2:
                postPwData();
                break;
        }
    }

    /**
     * Posts the raw password text as the request body to Set_PW_URL formatted with userId. A true
     * "status" closes the screen and a false one shows a failure toast. An empty body or malformed
     * JSON shows nothing to the user beyond a logged stack trace.
     */
    private void postPwData() {
        String password = etRegisterPw.getText().toString();
        String url = String.format(Constants.Set_PW_URL, userId);
        OkHttpUtils.postString()
                .url(url)
                .content(password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                        AppUtils.showToast(mContext, "设置密码失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("info", "Set_PW_URL==" + response);
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                boolean status = obj.getBoolean("status");
                                if (status) {
                                    finish();
                                } else {
                                    AppUtils.showToast(mContext, "设置密码失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Starts the countdown and fills the code field with a value from StringUtils.getRandomCode;
     * no request is sent, and the value is only kept in strCode.
     */
    private void getSetPWCode() {
        countDown.start();//开始倒计时
        strCode = StringUtils.getRandomCode();
        etRegisterCode.setText(strCode);
    }

    /**
     * Posts the typed password to the LOGIN URL formatted with phoneNum, so getVerifyPhone must
     * have run first or the URL is built from null.
     */
    private void loginData() {
        String password = etLoginPw.getText().toString();
        String url = String.format(Constants.LOGIN, phoneNum);
        OkHttpUtils.postString()
                .url(url)
                .content(password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                        AppUtils.showToast(mContext, "登陆失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                boolean status = obj.getBoolean("status");
                                if (status) {
                                    // On success the server's data.id becomes the cached user id
                                    // and the phone number is cached too, before the screen
                                    // closes.
                                    JSONObject data = obj.getJSONObject("data");
                                    String loginUserId = data.getString("id");
                                    VipUserCache.setUserId(mContext, loginUserId);
                                    VipUserCache.setSendCodePhone(mContext, phoneNum);
                                    finish();
                                }else {
                                    AppUtils.showToast(mContext,"登陆失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Sends a GET to the REGIST URL built from phoneNum alone; the code and password fields are
     * not part of the request.
     */
    private void registerData() {
        String url = String.format(Constants.REGIST, phoneNum);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                        AppUtils.showToast(mContext, "注册失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("info", "REGIST==" + response);
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                boolean status = obj.getBoolean("status");
                                if (status) {
                                    AppUtils.showToast(mContext,"注册成功");
                                    JSONObject data = obj.getJSONObject("data");
                                    // This local variable shadows the userId field, so the field
                                    // of this instance stays unchanged.
                                    String userId = data.getString("id");
                                    // The cache write must happen before startActivity, because
                                    // the new instance reads the user id in onCreate; the "setPW"
                                    // extra opens it in set-password mode.
                                    VipUserCache.setUserId(mContext, userId);
                                    startActivity(new Intent(mContext, LoginAndRegisterActivity.class).putExtra("setPW", "setPW"));
                                    finish();
                                } else {
                                    AppUtils.showToast(mContext,"注册失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Caches phoneNum as the send-code phone, starts the countdown, fills the code field with a
     * generated value and restyles the register button; no request is made.
     */
    private void getCode() {
        VipUserCache.setSendCodePhone(mContext, phoneNum);
        countDown.start();//开始倒计时
        strCode = StringUtils.getRandomCode();
        etLoginCode.setText(strCode);
        tvRegisterPost.setBackgroundResource(R.drawable.circular_bg);
    }

    /**
     * Captures the phone number into phoneNum, which later actions reuse, then asks HasUser_URL
     * whether it exists. A failed request is only logged and leaves the phone row showing.
     */
    private void getVerifyPhone() {
        phoneNum = etLoginPhone.getText().toString();
        String url = String.format(Constants.HasUser_URL, phoneNum);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("info", "LOGIN==" + response);
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                boolean status = obj.getBoolean("status");
                                // A true "status" means the number is registered, so the password
                                // row replaces the phone row; false shows the code row for
                                // registration instead.
                                if (status) {
                                    tvLoginTips.setText(phoneNum + "已注册，请直接输入密码登陆");
                                    rlLoginPhone.setVisibility(View.GONE);
                                    rlEnterPw.setVisibility(View.VISIBLE);
                                } else {
                                    tvLoginTips.setText("请直接输入验证码");
                                    rlLoginGetCode.setVisibility(View.VISIBLE);
                                    rlLoginPhone.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise update views
        // of a destroyed activity.
        if (countDown != null) {
            countDown.cancel();//销毁掉
        }
    }

    /**
     * Countdown that locks the current mode's code button: each tick disables it and shows the
     * remaining seconds, and the end restores its text, makes it clickable and sets white text.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Picks the login code button when setPW is empty and the set-password code button
            // otherwise, matching the panel the mode shows.
            TextView tvCode = StringUtils.isEmpty(setPW) ? tvLoginCode : tvRegisterGetMsgCode;
            tvCode.setText("获取验证码");
            tvCode.setClickable(true);
            tvCode.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            TextView tvCode = StringUtils.isEmpty(setPW) ? tvLoginCode : tvRegisterGetMsgCode;
            tvCode.setClickable(false);
            // Seconds come from integer division, so 42700 ms left shows 42s.
            tvCode.setText("重新发送" + millisUntilFinished / 1000 + "s");
        }
    }


}
