/*
 * Sets up a back button and a course list backed by myCourseList through MyCourseListAdapter.
 * onCreate only builds the views, so the list starts empty; getMyCourseData can fill it with
 * placeholder entries.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.MyCourseListAdapter;
import com.renvavel.slznz.bean.VideoBean;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCourseActivity extends ClickBaseActivity {

    private Context mContext;
    private ListView lvMyCourseList;
    private TextView tvNoCourse;
    private MyCourseListAdapter courseListAdapter;
    /**
     * Shared by reference with courseListAdapter, so items are added to this list in place and
     * then notified.
     */
    private List<VideoBean> myCourseList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycourse_layout);
        mContext = this;
        initView();
    }
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        ImageView img_myCourse_back = (ImageView) findViewById(R.id.img_myCourse_back);
        img_myCourse_back.setOnClickListener(this);
        tvNoCourse = (TextView) findViewById(R.id.tv_noCourse);
        lvMyCourseList = (ListView) findViewById(R.id.lv_myCourseList);
        courseListAdapter = new MyCourseListAdapter(mContext,myCourseList);
        lvMyCourseList.setAdapter(courseListAdapter);
    }

    /**
     * Hides the "no course" text and appends three VideoBean objects built with the default
     * constructor.
     */
    private void getMyCourseData(){
        //填充三条占位课程数据
        tvNoCourse.setVisibility(View.GONE);
        // Each call appends three more items; the list is never cleared.
        for (int i=0 ;i<3;i++){
            VideoBean videoBean = new VideoBean();
            myCourseList.add(videoBean);
        }
        // Refreshes the list so the newly added items appear.
        courseListAdapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.img_myCourse_back:
                finish();
                break;
        }
    }
}
