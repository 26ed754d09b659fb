/*
 * Shows one user's points for a single day: a total plus separate counts and points for video,
 * question and live activity. On creation it reads the cached user id, shows a loading dialog and
 * requests today's figures. Tapping a day in the MonthDateView requests that day instead. Both
 * paths go through initPumpkinData, whose response either fills the seven result TextViews or
 * resets them through clear. The arrow images page the calendar, and the rule text opens a dialog.
 */
package com.renvavel.slznz.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.utils.TimeUtil;
import com.renvavel.slznz.utils.VipUserCache;
import com.renvavel.slznz.view.MonthDateView;
import com.renvavel.slznz.view.WeekDayView;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.LoadingDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小南瓜统计 Activity
 */
public class PumpkinCountActivity extends ClickBaseActivity {
    /**
     * Holds the activity itself, used as the context for the loading dialog, the user cache and
     * the rule dialog.
     */
    private Context mContext;
    private String userId;
    private TextView tvDateText;
    private WeekDayView weekDayView;
    /**
     * The result TextViews from here down are bound in initView and written only by the response
     * handler and clear.
     */
    private TextView tvPumpkinNum;
    private MonthDateView monthDateView;
    private TextView tvPkVideoTime;
    private TextView tvPkWorkNum;
    private TextView tvPkLiveTime;
    private TextView tvVideoPKNum;
    private TextView tvWorkPKNum;
    private TextView tvLivePKNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pumpkincount_layout);
        mContext = this;
        initView();
        // Read before any request goes out, because initPumpkinData formats userId into the URL.
        userId = VipUserCache.getUserId(mContext);
        // The loading dialog is shown only for this first request. Both callbacks call
        // finishLoading, so later date taps close the dialog without having opened it.
        LoadingDialog.isLoading(mContext);
        // The first query uses TimeUtil's string for the current time, while date taps build their
        // own year-MM-dd string below.
        String date = TimeUtil.getDateToString(System.currentTimeMillis());
        initPumpkinData(date);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(PumpkinCountActivity.this, null);
    }

    private void initView() {
        ImageView img_pumpkin_back = (ImageView) findViewById(R.id.img_pumpkin_back);
        img_pumpkin_back.setOnClickListener(this);
        TextView tv_pumpkinRole = (TextView) findViewById(R.id.tv_pumpkinRole);
        tv_pumpkinRole.setOnClickListener(this);
        tvPumpkinNum = (TextView) findViewById(R.id.tv_pumpkinNum);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        tvDateText = (TextView) findViewById(R.id.tv_date_text);
        weekDayView = (WeekDayView) findViewById(R.id.weekDayView);
        monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
        // The calendar is given the header TextView and updates it itself; this activity never
        // writes tvDateText.
        monthDateView.setTextView(tvDateText);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                // The selected date is read back from the calendar each time a day is tapped, so
                // it always reflects the latest selection.
                int year = monthDateView.getmSelYear();
                int month = monthDateView.getmSelMonth();
                int day = monthDateView.getmSelDay();
                String strMonth = "" + month;
                String strDay = "" + day;
                // Pads month and day to two digits: month 3 and day 7 become "03" and "07", giving
                // year-03-07. Values of 10 and above pass unchanged.
                if(month < 10) strMonth = "0"+month;
                if(day < 10) strDay = "0"+day;
                String date = year+"-"+strMonth+"-"+strDay;
                initPumpkinData(date);
            }
        });
        tvPkVideoTime = (TextView) findViewById(R.id.tv_pk_videoTime);
        tvPkWorkNum = (TextView) findViewById(R.id.tv_pk_workNum);
        tvPkLiveTime = (TextView) findViewById(R.id.tv_pk_liveTime);
        tvVideoPKNum = (TextView) findViewById(R.id.tv_videoPKNum);
        tvWorkPKNum = (TextView) findViewById(R.id.tv_workPKNum);
        tvLivePKNum = (TextView) findViewById(R.id.tv_livePKNum);
    }

    /**
     * Requests one day's points. userId and date fill the format arguments of
     * Get_UserIntegralByDay_URL in that order. A network error only logs and leaves the previous
     * figures on screen. A JSON parse error or an empty body also leaves them unchanged.
     */
    private void initPumpkinData(String date) {
        OkHttpUtils.get()
                .url(String.format(Constants.Get_UserIntegralByDay_URL,userId,date))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                        LoadingDialog.finishLoading();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The loader is closed before parsing, so it goes away even when the body
                        // turns out to be empty or invalid.
                        LoadingDialog.finishLoading();
                        if(!StringUtils.isEmpty(response)){
                            try {
                                JSONObject obj = new JSONObject(response);
                                // optBoolean yields false when "status" is missing or not a
                                // boolean, which sends the screen to clear.
                                boolean status = obj.optBoolean("status");
                                if(status){
                                    JSONObject data = obj.optJSONObject("data");
                                    if(data != null){
                                        // optInt defaults each missing field to 0. The two
                                        // durations are formatted by displayHHMM, the question
                                        // count gets the 道 suffix and the three point values get a
                                        // "+" prefix, so a day with 5 video points shows "+5".
                                        int videoTime = data.optInt("videoTime",0);
                                        int questionNum = data.optInt("questionNum",0);
                                        int liveTime = data.optInt("liveTime",0);
                                        int videoIntegral = data.optInt("videoIntegral",0);
                                        int questionIntegral = data.optInt("questionIntegral",0);
                                        int liveIntegral = data.optInt("liveIntegral",0);
                                        int total = data.optInt("total",0);
                                        tvPumpkinNum.setText(""+total);
                                        tvPkVideoTime.setText("视频课"+ TimeUtil.displayHHMM(videoTime));
                                        tvPkWorkNum.setText(questionNum+"道");
                                        tvPkLiveTime.setText("直播课"+TimeUtil.displayHHMM(liveTime));
                                        tvVideoPKNum.setText("+"+videoIntegral);
                                        tvWorkPKNum.setText("+"+questionIntegral);
                                        tvLivePKNum.setText("+"+liveIntegral);
                                    }else{
                                        clear();
                                    }
                                }else{
                                    clear();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    /**
     * Resets every figure to zero when the server reports failure or sends no data. The three
     * point views get a plain "0" here, without the "+" used on the success path.
     */
    private void clear() {
        tvPumpkinNum.setText("0");
        tvPkVideoTime.setText("视频课"+TimeUtil.displayHHMM(0));
        tvPkWorkNum.setText("0道");
        tvPkLiveTime.setText("直播课"+TimeUtil.displayHHMM(0));
        tvVideoPKNum.setText("0");
        tvWorkPKNum.setText("0");
        tvLivePKNum.setText("0");
    }

    /**
     * Handles clicks from the four views registered in initView; any other id falls through and is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.img_pumpkin_back://返回
                finish();
                break;

            case R.id.tv_pumpkinRole://规则
                showPumpRoleDialog();
                break;

            case R.id.iv_right://向右滑动
                // The arrows only move the calendar. No request is made here; new data loads only
                // when a day is tapped through the DateClick callback.
                monthDateView.onRightClick();
                break;

            case R.id.iv_left://向左滑动
                monthDateView.onLeftClick();
                break;
        }
    }

    /**
     * 小南瓜规则弹窗
     */
    private void showPumpRoleDialog() {
        // Builds a new dialog on each call. Both "我知道了" and the close icon only dismiss it, and
        // the listeners can be attached after show because the views already exist in the inflated
        // layout.
        final Dialog dialog = new Dialog(mContext, R.style.Translucent_Dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pumpkin_rule, null);
        dialog.setContentView(view);
        dialog.show();
        TextView id_know = (TextView) view.findViewById(R.id.id_know);
        ImageView id_cancle = (ImageView) view.findViewById(R.id.id_cancle);
        id_know.setOnClickListener(new View.OnClickListener() {//我知道了
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        id_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

}
