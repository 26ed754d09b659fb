/*
 * The "my" profile screen. It inflates its layout and shows either the logged-in or the logged-out
 * panel, depending on the user id stored through VipUserCache. Each time it resumes, it re-reads
 * that cache and fetches the user's statistics from the server to fill the counters. Control runs
 * onCreateView → initView, which looks up views and registers this fragment as their click
 * listener, then onResume → initUserInfo, whose callback writes into those views, so initView must
 * run first. All taps go through one onClick switch that opens other screens, some only when
 * userId is non-empty.
 */
package com.renvavel.slznz.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.activity.AboutUsActivity;
import com.renvavel.slznz.activity.CourseInfoListActivity;
import com.renvavel.slznz.activity.DownFileListActivity;
import com.renvavel.slznz.activity.LoginAndRegisterActivity;
import com.renvavel.slznz.activity.MyCourseActivity;
import com.renvavel.slznz.activity.PersonalInfoEditActivity;
import com.renvavel.slznz.activity.PlayDownLoadActivity;
import com.renvavel.slznz.activity.PumpkinCountActivity;
import com.renvavel.slznz.activity.QQGroupActivity;
import com.renvavel.slznz.activity.SettingActivity;
import com.renvavel.slznz.activity.SignedActivity;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.utils.TimeUtil;
import com.renvavel.slznz.utils.VipUserCache;
import com.renvavel.slznz.view.RoundImageView;
import com.telreno.mylibrary.fragment.BaseFragment;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.http.utils.ImageUtils;
import com.telreno.mylibrary.utils.AppUtils;
import com.telreno.mylibrary.utils.LoadingDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的界面
 */

public class WodeFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Set in onAttach and used for inflation, cache reads, the loading dialog and toasts, so every
     * use happens after the fragment is attached.
     */
    private Context mContext;
    private TextView tvSigned;
    private RelativeLayout rlHasLogin;
    private RelativeLayout rlNoLogin;
    private TextView tvNoLogin;
    /**
     * Statistic counters, assigned in initView and written only by the network callback in
     * initUserInfo; they stay null until the view has been created.
     */
    private TextView tvCountDownTime,tvGkzbNum,tvWcdNum,tvGkspNum,tvXxscNum,tvNanguaNum;
    private TextView tvUserPhone;
    private RoundImageView roundImgUserIcon;

    /**
     * Cached login id: empty means logged out. It is refreshed in onCreateView and onResume, so
     * onClick tests the state as of the last resume.
     */
    private String userId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.f_wode_layout, null);

        // Read before initView because initView uses it to decide which login panel to show.
        userId = VipUserCache.getUserId(mContext);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the cache on every resume means a login, logout or profile edit made in an
        // activity launched from here shows up when the user returns.
        String userIconUrl = VipUserCache.getUserIcon(mContext);
        userId = VipUserCache.getUserId(mContext);
        String userPhone = VipUserCache.getSendCodePhone(mContext);

        // Only a null URL is skipped; any other string, including an empty one, is passed to
        // ImageUtils with the default icon as placeholder.
        if (userIconUrl != null){
            //加载用户头像，默认头像作占位
            ImageUtils.displayImage(userIconUrl,roundImgUserIcon,R.drawable.default_user_icon);
        }
        // Same panel rule as in initView, repeated because the login state can change while the
        // fragment is paused.
        if (!StringUtils.isEmpty(userId)){
            rlHasLogin.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            tvNoLogin.setVisibility(View.GONE);
        }else {
            rlHasLogin.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
            tvNoLogin.setVisibility(View.VISIBLE);
        }

        // The phone text is replaced only by a non-empty value, so an earlier value stays on
        // screen if the cache no longer has one.
        if (!StringUtils.isEmpty(userPhone)){
            tvUserPhone.setText(userPhone);
        }

        // Called on every resume whatever the login state; the current userId is formatted into
        // the request URL as it stands.
        initUserInfo(userId);
    }

    private void initView(View view) {


        rlNoLogin = (RelativeLayout) view.findViewById(R.id.rl_noLogin);
        tvNoLogin = (TextView) view.findViewById(R.id.tv_noLogin);
        tvNoLogin.setOnClickListener(this);

        rlHasLogin = (RelativeLayout) view.findViewById(R.id.rl_hasLogin);
        tvSigned = (TextView) view.findViewById(R.id.tv_signed);
        tvSigned.setOnClickListener(this);
        // Exactly one of the two panels is visible, and tvNoLogin follows the no-login panel.
        if (!StringUtils.isEmpty(userId)){
            rlHasLogin.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            tvNoLogin.setVisibility(View.GONE);
        }else {
            rlHasLogin.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
            tvNoLogin.setVisibility(View.VISIBLE);
        }
        tvCountDownTime = (TextView) view.findViewById(R.id.tv_countDownTime);
        RelativeLayout rl_personalInfo = (RelativeLayout) view.findViewById(R.id.rl_personalInfo);
        rl_personalInfo.setOnClickListener(this);
        roundImgUserIcon = (RoundImageView) view.findViewById(R.id.roundImg_userIcon);
        tvUserPhone = (TextView) view.findViewById(R.id.tv_userPhone);

        ImageView img_userRight = (ImageView) view.findViewById(R.id.img_userRight);

        // Initial phone text straight from the cache, with no emptiness check, unlike onResume.
        String userPhone = VipUserCache.getSendCodePhone(mContext);
        tvUserPhone.setText(userPhone);
        tvGkzbNum = (TextView) view.findViewById(R.id.tv_gkzb_num);
        tvWcdNum = (TextView) view.findViewById(R.id.tv_wcd_num);//完成度
        tvGkspNum = (TextView) view.findViewById(R.id.tv_gksp_num);//时间
        tvXxscNum = (TextView) view.findViewById(R.id.tv_xxsc_num);
        
        RelativeLayout rl_wdkc = (RelativeLayout) view.findViewById(R.id.rl_wdkc);
        RelativeLayout rl_sphc = (RelativeLayout) view.findViewById(R.id.rl_sphc);
        RelativeLayout rl_zbhc = (RelativeLayout) view.findViewById(R.id.rl_zbhc);

        RelativeLayout rl_about = (RelativeLayout) view.findViewById(R.id.rl_about);
        RelativeLayout rl_nangua = (RelativeLayout) view.findViewById(R.id.rl_nangua);
        RelativeLayout rl_kczx = (RelativeLayout) view.findViewById(R.id.rl_kczx);
        RelativeLayout rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        RelativeLayout rl_qq = (RelativeLayout) view.findViewById(R.id.rl_qq);
        tvNanguaNum = (TextView) view.findViewById(R.id.tv_nangua_num);
        // The customer-service icon, which onClick uses to open an external URL.
        ImageView img_kefu = (ImageView) view.findViewById(R.id.img_kefu);

        // Every view registered here needs a matching case in onClick; a view with no case is
        // silently ignored there.
        rl_wdkc.setOnClickListener(this);
        rl_sphc.setOnClickListener(this);
        rl_zbhc.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_nangua.setOnClickListener(this);
        
        rl_kczx.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_qq.setOnClickListener(this);

        img_kefu.setOnClickListener(this);
    }


    /**
     * Shows the loading dialog, builds a GET URL by formatting Constants.Get_User_Info_URL with
     * the user id first and today's date string second, and sends it through OkHttpUtils. Both the
     * error and response paths close the dialog.
     */
    private void initUserInfo(String userId) {
        LoadingDialog.isLoading(mContext);

        String date = TimeUtil.getDateToString(System.currentTimeMillis());
        Log.i("info","Get_User_Info_URL=="+ String.format(Constants.Get_User_Info_URL,userId,date));
        OkHttpUtils.get().url(String.format(Constants.Get_User_Info_URL,userId,date)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info","eee="+e.toString());
                LoadingDialog.finishLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                // Closing the dialog before parsing means it goes away even when the body is empty
                // or parsing fails.
                LoadingDialog.finishLoading();
                if (!StringUtils.isEmpty(response)){
                    try {
                        JSONObject obj = new JSONObject(response);
                        // optBoolean gives false when "status" is missing or not a boolean, so an
                        // unexpected body leaves every view unchanged.
                        boolean status = obj.optBoolean("status");
                        if (status){
                            JSONObject obj2 = obj.optJSONObject("data");
                            String nickName = obj2.optString("name");
                            String phone = obj2.optString("phone");
                            String userIcon = obj2.optString("icon");
                            String studyTime = obj2.optString("studyTime");
                            String liveCount = obj2.optString("liveCount");
                            String queNum = obj2.optString("queNum");
                            String videoTime = obj2.optString("videoTime");
                            String pumpkinCount = obj2.optString("pumpkinCount");
                            // optInt gives 0 when "longDay" is missing, so the countdown then
                            // shows "0".
                            int longDay = obj2.optInt("longDay");
                            
                            // Name and phone are written back to the cache so other screens can
                            // read them without another request.
                            VipUserCache.setNickName(mContext,nickName);
                            VipUserCache.setPhone(mContext,phone);

                            // optString gives "" for a missing key, so the isEmpty checks skip
                            // absent fields. Present values are parsed as a long and formatted by
                            // TimeUtil.displayHHMM.
                            if (!StringUtils.isEmpty(studyTime)){
                                tvXxscNum.setText(TimeUtil.displayHHMM(Long.parseLong(studyTime)));
                            }


                            if (!StringUtils.isEmpty(liveCount)){
                                // For example, "3" is shown as "3/场".
                                tvGkzbNum.setText(liveCount+"/场");
                            }

                            // queNum is taken as a fraction and scaled to a percentage. For
                            // example, "0.75" → 0.75f × 100 = 75.0 → "75.0%". Float concatenation
                            // always keeps at least one decimal place.
                            if (!StringUtils.isEmpty(queNum)){
                                float complete = Float.parseFloat(queNum);
                                tvWcdNum.setText((complete*100)+"%");
                            }
                            

                            if (!StringUtils.isEmpty(videoTime)){
                                tvGkspNum.setText(TimeUtil.displayHH(Long.parseLong(videoTime)));
                            }

                            if (!StringUtils.isEmpty(pumpkinCount)){
                                // For example, "12" is shown as "+12".
                                tvNanguaNum.setText("+"+pumpkinCount);
                            }
                            // Concatenating with "" turns the int into text. Passing the int
                            // straight to setText would treat it as a string resource id.
                            tvCountDownTime.setText(""+longDay);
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
        // Routes taps by view id; the cases match the listeners registered in initView.
        switch (view.getId()){
            case R.id.rl_personalInfo:
                // Checked against userId as read at the last onCreateView or onResume; when it is
                // empty, a toast asks the user to log in first.
                if (!StringUtils.isEmpty(userId)){
                    //跳转到个人信息
                    Intent intent = new Intent(getActivity(), PersonalInfoEditActivity.class);
                    startActivity(intent);
                }else {
                    AppUtils.showToast(mContext,"请先登陆");
                }
                break;
            // Opens the sign-in screen with no login check here, unlike the profile and course
            // entries.
            case R.id.tv_signed://签到按钮
                Intent intent = new Intent(getActivity(), SignedActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_noLogin:
                Intent loginIntent = new Intent(getActivity(), LoginAndRegisterActivity.class);
                startActivity(loginIntent);
                break;
            // Like the profile entry, my courses opens only when a user id is present.
            case R.id.rl_wdkc://我的课程
                if (!StringUtils.isEmpty(userId)){
                    Intent myCourseIntent = new Intent(getActivity(), MyCourseActivity.class);
                    startActivity(myCourseIntent);
                }else {
                    AppUtils.showToast(mContext,"请先登陆");
                }
                break;
            // The cache, course center, QQ, pumpkin, settings and about entries open their screens
            // with no login check.
            case R.id.rl_sphc://视频缓存
                Intent videoCacheIntent = new Intent(getActivity(), DownFileListActivity.class);
                startActivity(videoCacheIntent);
                break;
            case R.id.rl_zbhc://直播缓存
                Intent liveCacheIntent = new Intent(getActivity(), PlayDownLoadActivity.class);
                startActivity(liveCacheIntent);
                break;
            case R.id.rl_kczx://课程中心
                Intent courseInfoIntent = new Intent(getActivity(), CourseInfoListActivity.class);
                startActivity(courseInfoIntent);
                break;
            case R.id.rl_qq://QQ群
                Intent qqGroupIntent = new Intent(getActivity(), QQGroupActivity.class);
                startActivity(qqGroupIntent);
                break;
            case R.id.rl_nangua://南瓜
                Intent pumpkinIntent = new Intent(getActivity(), PumpkinCountActivity.class);
                startActivity(pumpkinIntent);
                break;
            case R.id.rl_setting:
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.rl_about://关于
                Intent aboutIntent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.img_kefu://客服
                // An implicit ACTION_VIEW intent for the URI in Constants.LE_YU_URL, so Android
                // picks whichever installed app handles that URI.
                Intent kefuIntent = new Intent();
                kefuIntent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse(Constants.LE_YU_URL);
                kefuIntent.setData(contentUrl);
                startActivity(kefuIntent);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates to the base class and adds no behavior of its own.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
