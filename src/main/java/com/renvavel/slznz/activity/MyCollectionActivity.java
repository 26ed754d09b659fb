/*
 * Shows the user's saved questions, grouped by chapter in an expandable list, for one course at a
 * time. onCreate reads the user id and the csType extra, builds the views, opens the loading
 * dialog and calls initMenu. initMenu fetches the course list, shows the first course in the
 * header and calls loadCollectionData for it. loadCollectionData replaces testData and refreshes
 * the list, but only if the reply is for the course at oldPosition. Picking a course in the popup
 * grid moves oldPosition and reloads. openPosition keeps at most one group expanded, and a chapter
 * click opens ChoiceQuestionActivity.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MyCollectionActivity extends ClickBaseActivity {

    private Context mContext;
    private TextView tvCwType,tvCwTitle;
    private PopupWindow popupWindow;
    private GridCSTypeAdapter csTypeAdapter;
    private ImageView imgCwType;
    /**
     * Backing list handed to expandableListViewAdapter in initView; it is changed only with clear
     * and addAll, so the adapter keeps seeing the same object.
     */
    private List<TestDataBean> testData = new ArrayList<>();
    private MyExpandableListViewAdapter expandableListViewAdapter;
    /**
     * Index of the currently expanded group, or -1 when none is open.
     */
    private int openPosition = -1;
    /**
     * Course list filled by initMenu and shared by reference with each popup grid adapter, so
     * selection flags set here show up in the grid.
     */
    private List<TestMenuBean> menuBeanList = new ArrayList<>();
    /**
     * Index in menuBeanList of the course named in the header. It starts at 0 because initMenu
     * loads the first course, and both callbacks of loadCollectionData compare against it to
     * ignore replies for a course no longer chosen.
     */
    private int oldPosition = 0;
    /**
     * userId goes into the collection URL; csType picks the header title and is passed on to the
     * list adapter.
     */
    private String userId,csType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection_layout);
        mContext = this;
        userId = VipUserCache.getUserId(mContext);
        csType = getIntent().getStringExtra("csType");
        // Views and the adapter must exist before any request is made, because the callbacks write
        // to tvCwType and notify expandableListViewAdapter.
        initView();
        // The dialog stays up across both chained requests. Either request's error handler closes
        // it, and so do the collection response and a menu response that starts no second request.
        LoadingDialog.isLoading(mContext);
        initMenu();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initMenu() {
        // Cleared first so a repeated call does not append a second copy of the courses.
        menuBeanList.clear();
        OkHttpUtils.get()
                .url(Constants.Course_All_URL)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                LoadingDialog.finishLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String status = obj.getString("status");
                        JSONArray array = obj.getJSONArray("data");
                        List<TestMenuBean> testMenuBeanList = JSON.parseArray(array.toString(), TestMenuBean.class);
                        // An empty or missing menu list loads nothing, so the question list stays
                        // empty and the dialog is closed below.
                        if (testMenuBeanList != null && testMenuBeanList.size() > 0) {
                            // The list is filled before loadCollectionData runs, so that request's
                            // callbacks can read menuBeanList.get(oldPosition), which is index 0
                            // here.
                            menuBeanList.addAll(testMenuBeanList);
                            //直接从第一个开始
                            tvCwType.setText(menuBeanList.get(0).getTitle());
                            loadCollectionData(menuBeanList.get(0).getId());
                            // Returning here skips finishLoading below, so the dialog stays open
                            // until the collection request answers.
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached on an empty body, a JSON error or an empty course list.
                LoadingDialog.finishLoading();
            }
        });
    }

    private void loadCollectionData(final String menuId) {
        OkHttpUtils.get()
                .url(String.format(Constants.GetCollection_URL,userId,menuId))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                LoadingDialog.finishLoading();
                // The list no longer shows the course named in the header.
                if (menuId.equals(menuBeanList.get(oldPosition).getId())) {
                    testData.clear();
                    expandableListViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Closed before the course check, so even a discarded reply ends the loading
                // state.
                LoadingDialog.finishLoading();
                // A reply for a course picked before the current one is dropped.
                if (!StringUtils.isEmpty(response) && menuId.equals(menuBeanList.get(oldPosition).getId())) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String status = obj.getString("status");
                        JSONArray array = obj.getJSONArray("data");
                        List<TestDataBean> testDataList = JSON.parseArray(array.toString(), TestDataBean.class);
                        // Clearing before addAll makes each reply replace the groups rather than
                        // add to them.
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
        // Only these two csType values set a title; any other value keeps the layout's default
        // text.
        if("我的收藏".equals(csType)){
            tvCwTitle.setText("试题收藏");
        }else if("错题集".equals(csType)){
            tvCwTitle.setText(csType);
        }

        RelativeLayout rl_CWType = (RelativeLayout) findViewById(R.id.rl_CWType);
        rl_CWType.setOnClickListener(this);
        imgCwType = (ImageView) findViewById(R.id.img_CWType);
        tvCwType = (TextView) findViewById(R.id.tv_CWType);


        CustomExpandableListView expandable_lv_CW = (CustomExpandableListView) findViewById(R.id.expandable_lv_CW);
        expandable_lv_CW.setGroupIndicator(null);//去掉图片

        expandableListViewAdapter = new MyExpandableListViewAdapter(mContext, testData,csType);
        // Groups are indexed by testData, and each group's children by that item's
        // getSonKnowledges list; the child handler below relies on this.
        expandable_lv_CW.setAdapter(expandableListViewAdapter);

        expandable_lv_CW.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long l) {
                Log.i("weaddddd",groupPosition + "?????????" + childPosition);
                //跳转到试题页面
                TestDataBean testDataBean = testData.get(groupPosition);
                TestDataBean.ChildTestData childTestData = testDataBean.getSonKnowledges().get(childPosition);
                Intent intent = new Intent(mContext, ChoiceQuestionActivity.class);
                intent.putExtra("questionId", childTestData.getId());
                //以章节为标题
                intent.putExtra("questionTitle", childTestData.getTitle());
                intent.putExtra("questionNum", childTestData.getTotalQuestion());
                // Marks the launch with a fixed extra, next to the chapter id, title and question
                // count.
                intent.putExtra("collection", "collection");
                mContext.startActivity(intent);
                // Returning true marks the click as handled.
                return true;
            }
        });

        expandable_lv_CW.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                // Tapping the open group closes it and clears its selected flag, leaving no group
                // open.
                if (openPosition == groupPosition) {//展开的和选择的是同一个
                    openPosition = -1;//设置没有任何选中
                    expandableListView.collapseGroup(groupPosition);
                    testData.get(groupPosition).setSelected(false);
                } else {
                    openPosition = groupPosition;
                    int count = expandableListView.getExpandableListAdapter().getGroupCount();
                    // Every other group is collapsed and only the tapped one is flagged as
                    // selected. For example, with 3 groups and a tap on group 1, groups 0 and 2
                    // collapse and the flags become false, true, false.
                    for (int i = 0; i < count; i++) {
                        if (groupPosition != i) {//不是打开的groupPosition，则关闭
                            expandableListView.collapseGroup(i);
                        }
                        testData.get(i).setSelected(groupPosition == i);
                    }
                    expandableListView.expandGroup(groupPosition, true);
                    expandableListView.smoothScrollToPosition(groupPosition);
                }
                expandableListViewAdapter.notifyDataSetChanged();
                // Returning true stops the list's default toggle, which would otherwise undo the
                // expand or collapse done above.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_cw_back://返回
                finish();
                break;
            case R.id.rl_CWType://选择类型
                // The course button toggles the popup, and imgCwType's selected state follows
                // whether the popup is open.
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
        // MATCH_PARENT in both directions with focusable true, so the popup covers the rest of the
        // screen and takes input.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        //不设置popuWindow的背景，是无法被dismiss的
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_black_bg));
        popupWindow.showAsDropDown(view);
        GridView gridView_CSType = (GridView) contentView.findViewById(R.id.gridView_CSType);

        // A new adapter is built each time over the shared menuBeanList, so it shows the current
        // selection flags.
        csTypeAdapter = new GridCSTypeAdapter(mContext, menuBeanList);
        gridView_CSType.setAdapter(csTypeAdapter);
        gridView_CSType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tvCwType.setText(menuBeanList.get(i).getTitle());
                // Marks the new course and unmarks the previous one unless they are the same. For
                // example, going from 0 to 2 sets item 2 true and item 0 false, and oldPosition
                // becomes 2.
                menuBeanList.get(i).setSelected(true);
                if(oldPosition != i){
                    menuBeanList.get(oldPosition).setSelected(false);
                }
                // Updated before loadCollectionData so that the new reply passes the course check
                // and any earlier reply fails it.
                oldPosition = i;
                loadCollectionData(menuBeanList.get(i).getId());
                csTypeAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
    }
}
