/*
 * Lists the user's wrong questions for one course at a time. On start it fetches all courses,
 * shows the first one in the header and loads its knowledge groups into an expandable list. The
 * popup grid picks another course, updates oldPosition and reloads the list. The load callbacks
 * compare their course id with the course at oldPosition, so a reply for a course that is no
 * longer selected is dropped. Opening a group collapses the others, and tapping a child opens
 * ChoiceQuestionActivity for that knowledge point.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.GridCSTypeAdapter;
import com.renvavel.slznz.adapter.MyExpandableListViewAdapter;
import com.renvavel.slznz.bean.TestDataBean;
import com.renvavel.slznz.bean.TestMenuBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.utils.VipUserCache;
import com.renvavel.slznz.view.CustomExpandableListView;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WrongQuestionActivity extends ClickBaseActivity {
    private Context mContext;
    private TextView tvCwTitle, tvCwType;
    private ImageView imgCwType;
    /**
     * Set while the course popup exists and reset to null only when the header tap dismisses it.
     */
    private PopupWindow popupWindow;
    private GridCSTypeAdapter csTypeAdapter;
    private MyExpandableListViewAdapter expandableListViewAdapter;
    private String userId;
    /**
     * Groups of knowledge points for the selected course. The expandable adapter holds this same
     * list, so it is refilled in place, never replaced.
     */
    private List<TestDataBean> testData = new ArrayList<>();
    /**
     * Index of the group that is currently expanded, or -1 when none is open.
     */
    private int openPosition = -1;
    /**
     * All courses. The popup grid adapter reads this same list and its selected flags.
     */
    private List<TestMenuBean> menuBeanList = new ArrayList<>();
    /**
     * Index in menuBeanList of the course the list should show; it starts at 0, the first course.
     */
    private int oldPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection_layout);
        mContext = this;
        userId = VipUserCache.getUserId(mContext);
        initView();
        LoadingDialog.isLoading(mContext);
        initMenu();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initMenu() {
        // Clears the course list before a fresh fetch so that courses are not duplicated.
        menuBeanList.clear();
        OkHttpUtils.get()
                .url(Constants.Course_All_URL)
                .build()
                .execute(new StringCallback() {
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
                                String status = obj.getString("status");
                                // A reply without a data array throws here; the catch leaves the
                                // course list empty.
                                JSONArray array = obj.getJSONArray("data");
                                List<TestMenuBean> testMenuBeanList = JSON.parseArray(array.toString(), TestMenuBean.class);
                                // With no courses, the header stays blank and no wrong-question
                                // request is made.
                                if (testMenuBeanList != null && testMenuBeanList.size() > 0) {
                                    menuBeanList.addAll(testMenuBeanList);
                                    tvCwType.setText(menuBeanList.get(0).getTitle());
                                    // The first course is loaded while oldPosition is still 0, so
                                    // its reply passes the stale check in the callbacks.
                                    loadWrongTestData(menuBeanList.get(0).getId());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    /**
     * The menuId is final so both callbacks can compare it with the currently selected course.
     */
    private void loadWrongTestData(final String menuId) {
        Log.i("info", "url====" + String.format(Constants.WrongQuestionsList_URL, userId, menuId));
        OkHttpUtils.get()
                .url(String.format(Constants.WrongQuestionsList_URL, userId, menuId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                        // The list no longer shows the course named in the header.
                        if (menuId.equals(menuBeanList.get(oldPosition).getId())) {
                            testData.clear();
                            expandableListViewAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reply for a course picked before the current one is dropped.
                        if (!StringUtils.isEmpty(response) && menuId.equals(menuBeanList.get(oldPosition).getId())) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                String status = obj.getString("status");
                                JSONArray array = obj.getJSONArray("data");
                                // The list is cleared and refilled in place so the adapter,
                                // holding the same list, sees the new groups.
                                List<TestDataBean> testDataList = JSON.parseArray(array.toString(), TestDataBean.class);
                                testData.clear();
                                testData.addAll(testDataList);
                                expandableListViewAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void initView() {
        ImageView img_cw_back = (ImageView) findViewById(R.id.img_cw_back);
        img_cw_back.setOnClickListener(this);
        tvCwTitle = (TextView) findViewById(R.id.tv_CWTitle);
        tvCwTitle.setText("错题集");
        RelativeLayout rl_CWType = (RelativeLayout) findViewById(R.id.rl_CWType);
        rl_CWType.setOnClickListener(this);
        imgCwType = (ImageView) findViewById(R.id.img_CWType);
        tvCwType = (TextView) findViewById(R.id.tv_CWType);
        CustomExpandableListView expandable_lv_CW = (CustomExpandableListView) findViewById(R.id.expandable_lv_CW);
        expandable_lv_CW.setGroupIndicator(null);//去掉自带的箭头 也可以在布局文件中
        expandableListViewAdapter = new MyExpandableListViewAdapter(mContext, testData);
        expandable_lv_CW.setAdapter(expandableListViewAdapter);
        //点击子项的回调
        expandable_lv_CW.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            //第一个参数parent  ---可扩展的ListView
            //第二个参数 view  ---子选项的view
            //第三个参数 groupPosition  --- 父item
            //第四个参数 childPosition  --- 子item
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long l) {
                Log.i("weaddddd", groupPosition + "?????????" + childPosition);
                TestDataBean testDataBean = testData.get(groupPosition);
                TestDataBean.ChildTestData childTestData = testDataBean.getSonKnowledges().get(childPosition);
                Intent intent = new Intent(mContext, ChoiceQuestionActivity.class);
                intent.putExtra("questionId", childTestData.getId());
                intent.putExtra("questionTitle", childTestData.getTitle());
                intent.putExtra("questionNum", childTestData.getTotalQuestion());
                // Sets the wrongQuestion extra, with the string wrongQuestion as its value, on the
                // intent for ChoiceQuestionActivity.
                intent.putExtra("wrongQuestion", "wrongQuestion");
                mContext.startActivity(intent);
                // Returning true marks the child click as handled.
                return true;
            }
        });
        // 设置系统回调的父项点击事件
        expandable_lv_CW.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                // Tapping the open group again closes it and clears its selected flag.
                if (openPosition == groupPosition) {
                    openPosition = -1;//设置-1值，是父item关闭，不然会影响点击的父item
                    expandableListView.collapseGroup(groupPosition);//自动关闭选中的父item
                    testData.get(groupPosition).setSelected(false);
                } else {
                    openPosition = groupPosition;
                    // Every group other than the tapped one is collapsed, and the selected flag
                    // ends up true only on the tapped group. For example, tapping group 2 while
                    // group 0 is open collapses 0, expands 2 and sets openPosition to 2.
                    int count = expandableListView.getExpandableListAdapter().getGroupCount();
                    for (int i = 0; i < count; i++) {
                        if (groupPosition != i) {//当前点的在用一个父项中不关闭
                            expandableListView.collapseGroup(i);
                        }
                        testData.get(i).setSelected(groupPosition == i);
                    }
                    expandableListView.expandGroup(groupPosition, true);//自动打开选中的父item
                    expandableListView.smoothScrollToPosition(groupPosition);
                }
                expandableListViewAdapter.notifyDataSetChanged();
                // Returning true stops the list's own expand and collapse from running on top of
                // the manual handling above.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_cw_back:
                this.finish();
                break;
            // The header toggles the course popup. A popup dismissed by an outside touch or by
            // picking a course is no longer showing, so the next tap builds a new one.
            case R.id.rl_CWType:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    imgCwType.setSelected(false);
                } else {
                    showTypePop(view);
                    imgCwType.setSelected(true);
                }
                break;
        }
    }

    private void showTypePop(View view) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_cs_type_layout, null);
        // A full-screen, focusable popup; its translucent background covers the content below the
        // header.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_black_bg));
        popupWindow.showAsDropDown(view);
        GridView gridView_CSType = (GridView) contentView.findViewById(R.id.gridView_CSType);
        // A new grid adapter over the shared course list is created each time the popup opens.
        csTypeAdapter = new GridCSTypeAdapter(mContext, menuBeanList);
        gridView_CSType.setAdapter(csTypeAdapter);
        gridView_CSType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tvCwType.setText(menuBeanList.get(i).getTitle());
                // Marks the chosen course and clears the previous one unless it is the same
                // course. For example, with oldPosition 0, tapping 2 marks course 2, clears course
                // 0, moves oldPosition to 2 and loads course 2's wrong questions.
                menuBeanList.get(i).setSelected(true);
                if (oldPosition != i) {
                    menuBeanList.get(oldPosition).setSelected(false);
                }
                // oldPosition is updated before the load starts, so replies for the previous
                // course fail the stale check.
                oldPosition = i;
                csTypeAdapter.notifyDataSetChanged();
                loadWrongTestData(menuBeanList.get(i).getId());
                popupWindow.dismiss();
            }
        });
    }
}
