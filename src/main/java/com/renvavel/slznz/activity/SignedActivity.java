/*
 * Shows the current week's sign-in calendar as seven horizontal cells and lets the user sign in
 * for today. onCreate builds the seven cells from the week that contains today's date, then
 * fetches the user's sign records, marks the cells whose dates match and sums the records' pumpkin
 * counts into the two total labels. Tapping today's cell marks it, sets isSigned and sends the
 * sign request. A failed or rejected request clears both again. The totals shown after a
 * successful sign are built from allPumpKin and dateListSize, which are filled when the records
 * arrive.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.SignedListAdapter;
import com.renvavel.slznz.bean.SignedBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.GetWeek;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.utils.TimeUtil;
import com.renvavel.slznz.utils.VipUserCache;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;
import com.telreno.mylibrary.utils.LoadingDialog;
import com.telreno.mylibrary.views.recycler.MyItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignedActivity extends ClickBaseActivity {

    private Context mContext;
    private TextView tvSignedLX,tvSignedNum,tvSignedPumpkinNum;
    private RecyclerView recyclerSignedList;
    private SignedListAdapter signedListAdapter;
    /**
     * One cell per day of the current week, Monday to Sunday as GetWeek orders them. The adapter
     * holds this same list, so every change to it must be followed by notifyDataSetChanged.
     */
    private List<SignedBean> signedBeanList = new ArrayList<>();
    /**
     * Today in TimeUtil.disTime format; it is passed to GetWeek with the pattern yyyy-MM-dd to
     * pick the week.
     */
    private String nowDate;
    private String userId;
    /**
     * True once a sign request has been sent from this screen, which blocks a second tap on
     * today's cell. It goes back to false only when that request fails.
     */
    private boolean isSigned = false;
    /**
     * Sum of pumpkinCount over every record the server returned; it stays 0 if none arrive.
     */
    int allPumpKin = 0 ;
    /**
     * Number of sign records the server returned; a successful sign shows this value plus one.
     */
    int dateListSize = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signed_layout);
        mContext = this;
        // Must be set before initSignedList, which builds the week from it.
        nowDate = TimeUtil.disTime(System.currentTimeMillis());
        userId = VipUserCache.getUserId(mContext);
        initView();
        LoadingDialog.isLoading(mContext);
        initSignedList();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        ImageView img_signed_back = (ImageView) findViewById(R.id.img_signed_back);
        img_signed_back.setOnClickListener(this);
        tvSignedLX = (TextView) findViewById(R.id.tv_signedLX);
        tvSignedNum = (TextView) findViewById(R.id.tv_signedNum);
        tvSignedPumpkinNum = (TextView) findViewById(R.id.tv_signedPumpkinNum);
        recyclerSignedList = (RecyclerView) findViewById(R.id.recycler_signedList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerSignedList.setLayoutManager(layoutManager);
        recyclerSignedList.addItemDecoration(new MyItemDecoration(60, 0));
        signedListAdapter = new SignedListAdapter(mContext, signedBeanList);
        recyclerSignedList.setAdapter(signedListAdapter);
        // Only a cell whose MM-dd date equals TimeUtil.disDate of now, which is not yet signed and
        // with no request in flight, starts a sign. Every other tap, including one on a past or
        // future day, shows the already-signed toast.
        signedListAdapter.setOnItemClick(new SignedListAdapter.OnItemClick() {
            @Override
            public void onClick(View view, int position) {
             SignedBean   signedBean = signedBeanList.get(position);
              String date =  signedBean.getDate();
              String nowTime = TimeUtil.disDate(System.currentTimeMillis());
              if(nowTime.equals(date) && !isSigned && !signedBean.isSigned()){
                  // The cell is marked before the request is sent; a failed sign takes the mark
                  // back, so the user can try again.
                  signedBeanList.get(position).setSigned(true);
                  signedListAdapter.notifyDataSetChanged();
                  isSigned = true;
                  // The position is passed on so that a failure can unmark the same cell.
                  upDateSign(position);
              }else {
                  AppUtils.showToast(mContext,"今天已签到");
              }
            }
        });
    }

    private void initSignedList() {
        LoadingDialog.finishLoading();
        // The loop below reads exactly seven entries, indexes 0 to 6, from this week list.
        List<Long> weekList = GetWeek.getWeekDayList(nowDate, "yyyy-MM-dd");
        for (int i = 0; i < 7; i++) {
            SignedBean signedBean = new SignedBean();
            // Cells are keyed by MM-dd, which is what the server dates are cut down to before
            // matching.
            signedBean.setDate( GetWeek.formatDate(weekList.get(i),"MM-dd"));
            signedBean.setSigned(false);
            signedBeanList.add(signedBean);
        }

        OkHttpUtils.get()
                .url(String.format(Constants.Get_User_Sign,userId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info","eee="+e.toString());
                        LoadingDialog.finishLoading();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.finishLoading();
                        if(!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                boolean status = obj.optBoolean("status");
                                if(status){
                                   JSONObject data =  obj.optJSONObject("data");
                                  String todayPumpkinCount =   data.optString("todayPumpkinCount");
                                  JSONArray array = data.optJSONArray("userSign");
                                    // Server records fill signDate and pumpkinCount, while the
                                    // cells use date. The same bean class serves both shapes.
                                    List<SignedBean> list = JSON.parseArray(array.toString(),SignedBean.class);
                                    // A missing or empty record list leaves every cell unsigned
                                    // and both totals unchanged.
                                    if(list != null && list.size() > 0){
                                        dateListSize = list.size();
                                        // Each cell is checked against every record, so a cell is
                                        // marked if any record's date matches it.
                                        for (int i = 0; i < signedBeanList.size(); i++) {
                                            SignedBean cell = signedBeanList.get(i);
                                            String cellDate = cell.getDate();
                                            for (int j = 0; j < list.size(); j++) {
                                                SignedBean record = list.get(j);
                                                String signDate = record.getSignDate();
                                                String pumpkin = record.getPumpkinCount();
                                                if(!StringUtils.isEmpty(signDate)){
                                                    // The length check keeps substring(5) in range. For
                                                    // a yyyy-MM-dd date it removes the year and its
                                                    // dash, leaving the MM-dd part compared with the
                                                    // cell.
                                                    if(signDate.length() > 6) {
                                                        String shortSignDate = signDate.substring(5);
                                                        if (shortSignDate.equals(cellDate)) {
                                                            cell.setPumpkinCount(pumpkin);
                                                            cell.setSigned(true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        signedListAdapter.notifyDataSetChanged();
                                        // The totals count every returned record, including any
                                        // that fall outside the week shown. For example, records
                                        // with counts 2, 3 and 5 give a total of 10 and a count
                                        // label of 3.
                                        for (int i = 0; i < list.size(); i++) {
                                            String pumpKin = list.get(i).getPumpkinCount();
                                            if(!StringUtils.isEmpty(pumpKin)){
                                                int count = Integer.parseInt(pumpKin);
                                                allPumpKin += count;
                                            }
                                        }
                                        tvSignedPumpkinNum.setText("您已经获得了"+allPumpKin+"个");
                                        tvSignedNum.setText(""+list.size());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Sends today's date in the same disTime format used for nowDate. The cell stays marked and
     * isSigned stays true after success, so today cannot be signed twice from this screen.
     */
    private void upDateSign(final int position) {
        String today = TimeUtil.disTime(System.currentTimeMillis());
        OkHttpUtils.get()
                .url(String.format(Constants.SignToday_URL,userId,today))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppUtils.showToast(mContext,"签到失败");
                        // Undoes the optimistic mark made in the click handler so the user can tap
                        // again.
                        signedBeanList.get(position).setSigned(false);
                        signedListAdapter.notifyDataSetChanged();
                        isSigned = false;
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if(!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                boolean status = obj.optBoolean("status");
                                if(status){
                                    AppUtils.showToast(mContext,"签到成功");
                                   // The pumpkins earned by this sign are read as an int, and 0 is
                                   // used when the field is absent.
                                   int data = obj.optInt("data");
                                    // allPumpKin and dateListSize themselves stay unchanged; only
                                    // the labels add the new sign. For example, 3 loaded records
                                    // show 4, and a total of 10 plus a data value of 2 shows 12.
                                    tvSignedNum.setText(""+(dateListSize+1));
                                    tvSignedPumpkinNum.setText("您已经获得了"+(allPumpKin+data)+"个");
                                }else {
                                    AppUtils.showToast(mContext,"签到失败");
                                    signedBeanList.get(position).setSigned(false);
                                    signedListAdapter.notifyDataSetChanged();
                                    isSigned = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * The back icon is the only view that routes its clicks here.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.img_signed_back:
                this.finish();
                break;
        }
    }
}
