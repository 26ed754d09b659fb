/*
 * Shows a pull-to-refresh list of course info items backed by infoList, which the adapter renders
 * and the refresh callbacks rebuild. onCreate builds the views, shows the loading dialog, then
 * fills the list. Each fill closes the dialog, ends the refresh animation, appends one item with a
 * fixed title and notifies the adapter.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.CourseInfoAdapter;
import com.renvavel.slznz.bean.CourseInfoBean;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.ptrlayout.OnRefreshListener;
import com.telreno.mylibrary.ptrlayout.PullRefreshLayout;
import com.telreno.mylibrary.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CourseInfoListActivity extends ClickBaseActivity {
    private Context mContext;
    private ListView lvInfoList;
    private CourseInfoAdapter infoAdapter;
    private PullRefreshLayout ptrLayout;
    /**
     * Shared by the adapter and the refresh callbacks; every change is followed by
     * notifyDataSetChanged in initInfoList.
     */
    private List<CourseInfoBean> infoList = new ArrayList<>();
    /**
     * Set back to 1 on pull-down and raised by one on each pull-up.
     */
    private int currentPage=1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_infolist_layout);
        mContext=this;
        initView();
        LoadingDialog.isLoading(mContext);
        initInfoList();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this,null);
    }

    private void initView() {
        ImageView img_cInfo_back= (ImageView) findViewById(R.id.img_cInfo_back);
        img_cInfo_back.setOnClickListener(this);
        lvInfoList= (ListView) findViewById(R.id.lvInfoList);
        infoAdapter=new CourseInfoAdapter(infoList,mContext);
        lvInfoList.setAdapter(infoAdapter);
        View emptyView=findViewById(R.id.root_empty_layout);
        // The ListView shows the empty layout whenever the adapter reports no rows.
        lvInfoList.setEmptyView(emptyView);

        ptrLayout= (PullRefreshLayout) findViewById(R.id.infoListPullLayout);
        ptrLayout.setMode(3);
        ptrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                currentPage=1;
                // Clearing before the fill means a pull-down leaves exactly one row, while each
                // pull-up adds one more: after two pull-ups from the start the list holds three
                // rows.
                infoList.clear();
                initInfoList();
            }

            @Override
            public void onPullUpRefresh() {
                currentPage++;
                initInfoList();

            }
        });
    }

    /**
     * Must run after initView, since it uses the ptrLayout and infoAdapter created there.
     */
    private void initInfoList() {
        LoadingDialog.finishLoading();
        ptrLayout.onRefreshComplete();
        CourseInfoBean infoBean=new CourseInfoBean();
        infoBean.setInfoTitle("双旦狂欢周");
        infoList.add(infoBean);
        infoAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_cInfo_back:
                finish();
                break;
        }
    }

}
