/*
 * Shows a paged list of live courses with pull-to-refresh in both directions, and currentPage is
 * the state that the refresh listener and the request callbacks share. onCreate shows a loading
 * dialog and fetches page 1. Pulling down resets to page 1 and clears the list, while pulling up
 * advances the page. Each response appends its rows to liveBeanList, which backs the adapter, and
 * both callbacks end the refresh and loading indicators whether or not data arrived. Tapping a row
 * opens either the course detail screen or the live screen, depending on the row's live status.
 */
package com.renvavel.slznz.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.LiveCourseListAdapter;
import com.renvavel.slznz.bean.LiveBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.ptrlayout.OnRefreshListener;
import com.telreno.mylibrary.ptrlayout.PullRefreshLayout;
import com.telreno.mylibrary.utils.LoadingDialog;
import com.telreno.mylibrary.views.MyListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveListActivity extends ClickBaseActivity {

    private Context mContext;
    private MyListView listViewLive;
    private LiveCourseListAdapter liveCourseAdapter;
    private List<LiveBean> liveBeanList = new ArrayList<>();
    private PullRefreshLayout ptrLayout;
    /**
     * 1-based page number sent in the list URL. It never drops below 1, because onError only
     * decrements it when it is above 1.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livelist_layout);
        mContext = this;
        initView();
        // The dialog is closed by whichever of onResponse or onError runs, so it goes away only
        // once the request ends in one of them.
        LoadingDialog.isLoading(mContext);
        initLiveData();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        ImageView imgLiveListBack = (ImageView) findViewById(R.id.img_liveList_back);
        imgLiveListBack.setOnClickListener(this);

        TextView tv_LiveListDown = (TextView) findViewById(R.id.tv_LiveListDown);
        tv_LiveListDown.setOnClickListener(this);

        listViewLive = (MyListView) findViewById(R.id.listViewLive);
        liveCourseAdapter = new LiveCourseListAdapter(mContext, liveBeanList);
        listViewLive.setAdapter(liveCourseAdapter);
        listViewLive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes liveBeanList directly, so the list and what the adapter shows
                // must stay in step. A row whose bean is null is ignored.
                LiveBean bean = liveBeanList.get(position);
                if (bean != null) {
                    // Only status 3 opens LiveCourseDetailActivity, which receives the whole bean.
                    // Every other status opens LiveNativeActivity with just the course id.
                    if(bean.getLiveStatus() == 3) {
                        Intent intent = new Intent(mContext, LiveCourseDetailActivity.class);
                        intent.putExtra("liveBean", bean);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, LiveNativeActivity.class);
                        intent.putExtra("courseId", liveBeanList.get(position).getCourse_id());
                        startActivity(intent);
                    }
                }
            }
        });
        ptrLayout = (PullRefreshLayout) findViewById(R.id.livePullLayout);
        ptrLayout.setMode(3);
        ptrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // The page is reset and the list cleared before the request, so the response
                // refills it from page 1. The adapter is told at once, so the list shows no stale rows.
                currentPage = 1;
                liveBeanList.clear();
                liveCourseAdapter.notifyDataSetChanged();
                initLiveData();
            }

            @Override
            public void onPullUpRefresh() {
                // Advanced before the request. A failed request rolls it back, so the next pull-up
                // asks for the same page again.
                currentPage++;
                initLiveData();
            }
        });
    }

    private void initLiveData() {
        // currentPage is read when the URL is built, so the refresh listener must change it before
        // calling this.
        OkHttpUtils.get().url(String.format(Constants.Get_Live_List_URL,currentPage)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                // The indicators stop even when the failure leaves the list unchanged. After a
                // pull-down, the list stays empty because it was cleared before the request.
                ptrLayout.onRefreshComplete();
                LoadingDialog.finishLoading();
                // The floor at 1 keeps a failed first load or pull-down at page 1 instead of 0.
                // For example, a failed pull-up from page 2 to page 3 returns the page to 2.
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                ptrLayout.onRefreshComplete();
                LoadingDialog.finishLoading();
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        boolean status = obj.optBoolean("mtstatus");
                        if (status) {
                            JSONObject obj2 = obj.optJSONObject("json");
                            int total = obj2.optInt("total");

                            int code = obj2.optInt("code");
                            // Rows are kept only when mtstatus is true, the nested code is 0 and
                            // data is an array. Otherwise the page adds nothing, and currentPage
                            // still keeps its advanced value.
                            if (code == 0) {
                                JSONArray arrayLive = obj2.optJSONArray("data");
                                if (arrayLive != null) {
                                    // Each response is appended rather than replacing the list.
                                    // Pull-down clears the list beforehand, so page 1 starts fresh
                                    // and later pages extend it.
                                    List<LiveBean> liveList = JSON.parseArray(arrayLive.toString(), LiveBean.class);
                                    // An empty page adds nothing. The adapter is still notified.
                                    if (liveList != null && liveList.size() > 0) {
                                        liveBeanList.addAll(liveList);
                                    }
                                    liveCourseAdapter.notifyDataSetChanged();
                                }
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
     * 兑换南瓜
     */
    private void showPumpDialog() {
        // The dialog is final so the listener below can dismiss it. Each call inflates and builds
        // a new dialog.
        final Dialog dialog = new Dialog(mContext, R.style.Translucent_Dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pumpkin_exchange_layout, null);
        dialog.setContentView(view);
        dialog.show();

        TextView exchangeNumView = (TextView) view.findViewById(R.id.tv_exChangeNum);
        TextView surplusNumView = (TextView) view.findViewById(R.id.tv_surplusNum);
        TextView tv_enterPumpkinRole = (TextView) view.findViewById(R.id.tv_enterPumpkinRole);
        TextView exchangeView = (TextView) view.findViewById(R.id.tv_exChange);
        tv_enterPumpkinRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means only one of the two dialogs is on screen at a time.
                dialog.dismiss();
                showPumpRoleDialog();
            }
        });

    }

    /**
     * 南瓜兑换规则
     */
    private void showPumpRoleDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.Translucent_Dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pumpkin_rule, null);
        dialog.setContentView(view);
        dialog.show();
        TextView id_know = (TextView) view.findViewById(R.id.id_know);
        ImageView id_cancle = (ImageView) view.findViewById(R.id.id_cancle);
        // Both the confirm text and the close icon only dismiss the rules dialog.
        id_know.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_liveList_back:
                finish();
                break;
            case R.id.tv_LiveListDown:
                // Opens the download screen with no extras.
                Intent intent = new Intent(this, PlayDownLoadActivity.class);
                startActivity(intent);
                break;
        }
    }
}
