/*
 * Shows the detail screen for one live course passed in as a serialized LiveBean. It fills the
 * header with the category, title, date range and price, and builds a horizontal row of four tabs.
 * Tapping a tab goes through setSelected, which records the chosen index and highlights that tab
 * in the adapter. It then has changeFragment hide every child fragment created so far and add or
 * show the one for that tab in a single transaction. Each child fragment is created once, with the
 * course id as its argument, and is then kept and only shown or hidden. The bottom button passes
 * the same bean on to the next screen, chosen by the button's label.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.CourseTopAdapter;
import com.renvavel.slznz.bean.LiveBean;
import com.renvavel.slznz.bean.LiveCourseCateBean;
import com.renvavel.slznz.bean.TopCourseBean;
import com.renvavel.slznz.fragment.LiveCommentsFragment;
import com.renvavel.slznz.fragment.LiveIntroductionFragment;
import com.renvavel.slznz.fragment.LiveScheduleFragment;
import com.renvavel.slznz.fragment.LiveTeacherFragment;
import com.renvavel.slznz.utils.StringUtils;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.views.recycler.MyItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveCourseDetailActivity extends ClickBaseActivity {

    private Context mContext;
    private RecyclerView recyclerLcdTop;
    private CourseTopAdapter liveDTopAdapter;
    private List<TopCourseBean> topCourseBeanList = new ArrayList<>();
    private TextView tvEnterCourse, tvTimeLimit, tvTimeLine, tvLcdTitle, tvLcdTime, tvLcdClassHour, tvLcdbMoney, tvLcdbRebate, tvLcdCate;
    private FragmentManager manager;
    /**
     * Index of the tab now shown. -1 means none, so the first setSelected call always switches,
     * whatever its position.
     */
    private int oldIndex = -1;
    private LiveIntroductionFragment introductionFragment;
    private LiveScheduleFragment scheduleFragment;
    private LiveTeacherFragment teacherFragment;
    private LiveCommentsFragment commentsFragment;
    /**
     * Read once in onCreate and then used by initView, changeFragment and onClick without a null
     * check, so callers must put a LiveBean under the "liveBean" extra.
     */
    private LiveBean liveBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livecourse_detail_layout);
        mContext = this;
        // initView must run before initTopList, because initTopList notifies the adapter and calls
        // setSelected, and both need objects that initView creates.
        liveBean = (LiveBean) getIntent().getSerializableExtra("liveBean");
        initView();
        initTopList();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        // SimpleDateFormat uses the device's default time zone, so the same timestamps can show
        // different days on devices in different zones.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        ImageView imgLiveDetailBack = (ImageView) findViewById(R.id.img_liveDetail_back);
        imgLiveDetailBack.setOnClickListener(this);
        tvLcdCate = (TextView) findViewById(R.id.tv_lcd_cate);
        tvLcdTitle = (TextView) findViewById(R.id.tv_lcd_title);
        tvLcdTime = (TextView) findViewById(R.id.tv_lcd_time);
        tvLcdClassHour = (TextView) findViewById(R.id.tv_lcd_classHour);
        recyclerLcdTop = (RecyclerView) findViewById(R.id.recycler_lcd_top);

        // The category label here, and the price further down, both come from the nested course
        // object. Each view keeps its layout text when that object or its value is missing.
        if (liveBean.getLvCourse() != null) {
            String liveCate = liveBean.getLvCourse().getCourseTitle();
            if (!StringUtils.isEmpty(liveCate)) {
                tvLcdCate.setText(liveCate);
            }
        }
        String liveTitle = liveBean.getCourse_name();
        String startTime = liveBean.getStart_time();
        String endTime = liveBean.getEnd_time();

        if (!StringUtils.isEmpty(liveTitle)) {
            tvLcdTitle.setText(liveTitle);
        }
        if (!StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)) {
            // start_time and end_time hold seconds since the epoch, but Date wants milliseconds,
            // so "1500000000" becomes 1500000000000. A non-numeric value throws
            // NumberFormatException, which nothing here catches.
            long st = Long.parseLong(startTime) * 1000L;
            long et = Long.parseLong(endTime) * 1000L;
            String sTime = format.format(new Date(st));
            String eTime = format.format(new Date(et));
            // The two dates are joined with a plain hyphen, giving the form yyyy-MM-dd-yyyy-MM-dd.
            // If either time is empty, the view keeps its layout text.
            tvLcdTime.setText(sTime + "-" + eTime);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerLcdTop.setLayoutManager(layoutManager);
        recyclerLcdTop.addItemDecoration(new MyItemDecoration(70,0));
        liveDTopAdapter = new CourseTopAdapter(mContext, topCourseBeanList);
        recyclerLcdTop.setAdapter(liveDTopAdapter);
        // Tab taps go through setSelected rather than straight to changeFragment, so tapping the
        // tab already shown does nothing.
        liveDTopAdapter.setOnItemClick(new CourseTopAdapter.OnItemClick() {
            @Override
            public void onClick(View view, int position) {
                setSelected(position);
            }
        });
        // This must be assigned before initTopList runs, because setSelected(0) reaches
        // changeFragment, which uses manager.
        manager = getSupportFragmentManager();
        tvLcdbMoney = (TextView) findViewById(R.id.tv_lcdb_money);
        tvLcdbRebate = (TextView) findViewById(R.id.tv_lcdb_rebate);
        // Strike-through is added to the paint's existing flags, anti-aliasing among them.
        tvLcdbRebate.getPaint().setFlags(tvLcdbRebate.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中横线
        tvTimeLimit = (TextView) findViewById(R.id.tv_timeLimit);
        tvTimeLine = (TextView) findViewById(R.id.tv_timeLine);
        tvEnterCourse = (TextView) findViewById(R.id.tv_enterCourse);
        tvEnterCourse.setOnClickListener(this);

        LiveCourseCateBean cateBean = liveBean.getLvCourse();
        if (cateBean != null) {
            String price = cateBean.getCoursePrice();
            if (!StringUtils.isEmpty(price)) {
                tvLcdbMoney.setText(price);
            }
        }
        // onClick picks the next screen by comparing this exact label, so the text set here
        // decides that the button opens the play list.
        tvEnterCourse.setText("进入课程");
    }

    /**
     * The add order fixes the tab positions 0 to 3 that changeFragment switches on. The adapter is
     * notified before setSelected(0) so the first tab exists to be highlighted.
     */
    private void initTopList() {
        TopCourseBean topCourseBean1 = new TopCourseBean();
        topCourseBean1.setName("课程介绍");
        TopCourseBean topCourseBean2 = new TopCourseBean();
        topCourseBean2.setName("课程表");
        TopCourseBean topCourseBean3 = new TopCourseBean();
        topCourseBean3.setName("老师介绍");
        TopCourseBean topCourseBean4 = new TopCourseBean();
        topCourseBean4.setName("课程评分");
        topCourseBeanList.add(topCourseBean1);
        topCourseBeanList.add(topCourseBean2);
        topCourseBeanList.add(topCourseBean3);
        topCourseBeanList.add(topCourseBean4);
        liveDTopAdapter.notifyDataSetChanged();
        setSelected(0);
    }

    private void setSelected(int position) {
        // The guard stops a repeat tap from building a transaction that would hide and re-show the
        // same fragment.
        if (oldIndex != position) {
            oldIndex = position;
            liveDTopAdapter.setSelected(position);
            changeFragment(position);
        }
    }

    private void changeFragment(int position) {
        // Each call hides every fragment created so far and then adds or shows only the chosen
        // one, so at most one child is visible in fl_lcd_child after the commit.
        FragmentTransaction ft = manager.beginTransaction();
        // The bundle is used only when a fragment is first created. A fragment that already exists
        // keeps the arguments it got then.
        Bundle bundle = new Bundle();
        hideFragment(ft);
        switch (position) {
            case 0:
                // The fragment is created only on the first visit and shown on later ones, so it
                // keeps its view and loaded data when the user switches back to it.
                if (introductionFragment == null) {
                    introductionFragment = new LiveIntroductionFragment();
                    bundle.putString("courseId", liveBean.getCourse_id());
                    introductionFragment.setArguments(bundle);
                    ft.add(R.id.fl_lcd_child, introductionFragment);
                } else {
                    ft.show(introductionFragment);
                }
                break;
            case 1:
                if (scheduleFragment == null) {
                    scheduleFragment = new LiveScheduleFragment();
                    bundle.putString("courseId", liveBean.getCourse_id());
                    scheduleFragment.setArguments(bundle);
                    ft.add(R.id.fl_lcd_child, scheduleFragment);
                } else {
                    ft.show(scheduleFragment);
                }
                break;
            case 2:
                if (teacherFragment == null) {
                    teacherFragment = new LiveTeacherFragment();
                    bundle.putString("courseId", liveBean.getCourse_id());
                    teacherFragment.setArguments(bundle);
                    ft.add(R.id.fl_lcd_child, teacherFragment);
                } else {
                    ft.show(teacherFragment);
                }
                break;
            case 3:
                if (commentsFragment == null) {
                    commentsFragment = new LiveCommentsFragment();
                    bundle.putString("courseId", liveBean.getCourse_id());
                    commentsFragment.setArguments(bundle);
                    ft.add(R.id.fl_lcd_child, commentsFragment);
                } else {
                    ft.show(commentsFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state was
        // saved, where commit would throw. Such a change can be lost if the activity is later
        // restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * The null checks skip tabs that were never opened, because a fragment is only non-null after
     * changeFragment has added it.
     */
    public void hideFragment(FragmentTransaction ft) {
        if (introductionFragment != null) {
            ft.hide(introductionFragment);
        }

        if (scheduleFragment != null) {
            ft.hide(scheduleFragment);
        }

        if (teacherFragment != null) {
            ft.hide(teacherFragment);
        }

        if (commentsFragment != null) {
            ft.hide(commentsFragment);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_liveDetail_back:
                finish();
                break;
            case R.id.tv_enterCourse:
                // The target screen is chosen by the button's current label, and any other label
                // does nothing. Both branches forward the same bean under the "liveBean" extra.
                if ("立即购买".equals(tvEnterCourse.getText().toString())) {
                    Intent intent = new Intent(mContext, PaymentActivity.class);
                    intent.putExtra("liveBean", liveBean);
                    startActivity(intent);
                } else if ("进入课程".equals(tvEnterCourse.getText().toString())) {
                    Intent intent = new Intent(mContext, LiveCoursePlayListActivity.class);
                    intent.putExtra("liveBean", liveBean);
                    startActivity(intent);
                }
                break;
        }
    }
}
