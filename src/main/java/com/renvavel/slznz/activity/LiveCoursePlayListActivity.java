/*
 * Shows the clip list for one live course. The title and host name come from the LiveBean passed
 * in the "liveBean" extra, and the list rows come from a single GET request made in onCreate.
 * initView must run first because it creates the adapter over scheduleBeanList and binds it to the
 * ListView. The request callback then appends parsed rows to that same list and notifies the
 * adapter. Errors are only logged, which leaves the list empty.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.LiveScheduleAdapter;
import com.renvavel.slznz.bean.LiveBean;
import com.renvavel.slznz.bean.LiveCourseZB;
import com.renvavel.slznz.bean.LiveScheduleBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.view.CustomExpandableListView;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveCoursePlayListActivity extends ClickBaseActivity {

    private Context mContext;
    private ImageView imgLcplBack;
    private TextView tvLcplTitle, tvLcplTitle1, tvLcplClassNum, tvLcplClassHour, tvLcdTeacher;
    private CustomExpandableListView expandableLvLcpl;
    private ListView lvPlayList;
    private LiveScheduleAdapter liveScheduleAdapter;
    /**
     * Filled only by initPlayList's callback and handed to the adapter at construction. Rows are
     * appended to it, never replaced.
     */
    private ArrayList<LiveScheduleBean> scheduleBeanList = new ArrayList<>();
    private LiveBean liveBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livecourse_playlist_layout);
        mContext = this;
        liveBean = (LiveBean) getIntent().getSerializableExtra("liveBean");
        initView();
        initPlayList();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        imgLcplBack = (ImageView) findViewById(R.id.img_lcpl_back);
        imgLcplBack.setOnClickListener(this);
        tvLcplTitle = (TextView) findViewById(R.id.tv_lcplTitle);
        tvLcplTitle1 = (TextView) findViewById(R.id.tv_lcpl_title);
        tvLcdTeacher = (TextView) findViewById(R.id.tv_lcd_teacher);
        tvLcplClassHour = (TextView) findViewById(R.id.tv_lcpl_classHour);
        tvLcplClassNum = (TextView) findViewById(R.id.tv_lcpl_classNum);
        expandableLvLcpl = (CustomExpandableListView) findViewById(R.id.expandable_lv_lcpl);
        lvPlayList = (ListView) findViewById(R.id.lv_playList);
        liveScheduleAdapter = new LiveScheduleAdapter(mContext, scheduleBeanList,"detail");
        lvPlayList.setAdapter(liveScheduleAdapter);
        // Without a bean, the header keeps its layout text. The title goes to both title views,
        // and the host nickname is shown only when the nested host object and its name are both
        // present.
        if (liveBean != null) {
            String liveTitle = liveBean.getCourse_name();
            if (!StringUtils.isEmpty(liveTitle)) {
                tvLcplTitle.setText(liveTitle);
                tvLcplTitle1.setText(liveTitle);
            }
            LiveCourseZB courseZB = liveBean.getMtZhubo();
            if (courseZB != null) {
                String zbName = courseZB.getNickname();
                if (!StringUtils.isEmpty(zbName)) {
                    tvLcdTeacher.setText(zbName);
                }
            }
        }
    }

    private void initPlayList() {
        // The course id is put into the URL template with String.format. The request runs
        // asynchronously, so the list stays empty until the response arrives.
        OkHttpUtils.get().url(String.format(Constants.Get_Clip_List_URL, liveBean.getCourse_id())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Rows are added only when mtstatus is true, the nested "json" object has
                        // code 0 and its "data" array exists. Any other shape leaves the list as
                        // it was.
                        boolean status = obj.optBoolean("mtstatus");
                        if (status) {
                            JSONObject obj2 = obj.optJSONObject("json");
                            int total = obj2.optInt("total");

                            int code = obj2.optInt("code");
                            if (code == 0) {
                                JSONArray arrayLive = obj2.optJSONArray("data");
                                if (arrayLive != null) {
                                    // fastjson maps each array element to a LiveScheduleBean by
                                    // field name. An empty array adds nothing, but the adapter is
                                    // still notified.
                                    List<LiveScheduleBean> liveList = JSON.parseArray(arrayLive.toString(), LiveScheduleBean.class);
                                    if (liveList != null && liveList.size() > 0) {
                                        scheduleBeanList.addAll(liveList);
                                    }
                                    liveScheduleAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body is only printed, so the screen stays with an empty list
                        // and shows no message.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_lcpl_back:
                finish();
                break;
        }
    }
}
