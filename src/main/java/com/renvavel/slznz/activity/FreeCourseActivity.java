/*
 * Lists the free courses from the server in a pull-to-refresh ListView and opens
 * PlayCourseActivity for a tapped course. onCreate builds the views, shows the loading dialog and
 * starts the request; pull-down reruns the same request without the dialog. Each reply, success or
 * error, ends both the refresh animation and the dialog, and a parsed reply replaces
 * courseBeanList, which the adapter renders.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.FreeCourseAdapter;
import com.renvavel.slznz.bean.CourseBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.ptrlayout.OnRefreshListener;
import com.telreno.mylibrary.ptrlayout.PullRefreshLayout;
import com.telreno.mylibrary.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeCourseActivity extends ClickBaseActivity {
    private Context mContext;
    private ListView listViewCourse;
    /**
     * Backing list of the adapter; replaced wholesale on each parsed reply, never appended to.
     */
    private List<CourseBean> courseBeanList=new ArrayList<>();
    private FreeCourseAdapter freeCourseAdapter;
    private PullRefreshLayout ptrLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_course_layout);
        mContext=this;
        initView();
        LoadingDialog.isLoading(mContext);
        // Runs after initView because the callbacks use ptrLayout and freeCourseAdapter.
        initCourseData();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this,null);
    }

    private void initView() {
        ImageView img_freeCourse_back= (ImageView) findViewById(R.id.img_freeCourse_back);
        TextView tvFreeCourseTitle= (TextView) findViewById(R.id.tv_freeCourseTitle);
        img_freeCourse_back.setOnClickListener(this);
        listViewCourse= (ListView) findViewById(R.id.listViewCourse);
        freeCourseAdapter=new FreeCourseAdapter(mContext,courseBeanList);
        listViewCourse.setAdapter(freeCourseAdapter);
        listViewCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes courseBeanList directly, matching the adapter built on the same
                // list.
                CourseBean courseBean=courseBeanList.get(position);
                Intent intent=new Intent(mContext,PlayCourseActivity.class);
                // The course id goes to PlayCourseActivity under the key parentId.
                intent.putExtra("parentId",courseBean.getId());
                startActivity(intent);
            }
        });
        View emptyView=findViewById(R.id.root_empty_layout);
        // The empty view is shown whenever the adapter has no rows, including before the first
        // reply.
        listViewCourse.setEmptyView(emptyView);

        ptrLayout= (PullRefreshLayout) findViewById(R.id.coursePullLayout);
        ptrLayout.setMode(3);
        ptrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Pull-down keeps the current rows until a reply parses; the list is cleared only
                // then.
                initCourseData();
            }

            // Pull-up starts no request.
            @Override
            public void onPullUpRefresh() {

            }
        });
    }

    private void initCourseData() {
        OkHttpUtils.get().url(Constants.CourseFree_List_URL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info","eee="+e.toString());
                // Both states are reset on error too, or the spinner or dialog would stay up.
                ptrLayout.onRefreshComplete();
                LoadingDialog.finishLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                // Reset before parsing, so a malformed reply still ends the refresh and the
                // dialog.
                ptrLayout.onRefreshComplete();
                LoadingDialog.finishLoading();
                if(!StringUtils.isEmpty(response)){
                    try {
                        JSONObject obj=new JSONObject(response);
                        String status=obj.getString("status");
                        // A reply without status or data throws JSONException, caught below, and
                        // leaves the current rows in place.
                        JSONArray array=obj.getJSONArray("data");
                        List<CourseBean> courses = JSON.parseArray(array.toString(), CourseBean.class);
                        // Cleared only after parsing succeeds; a data array with zero elements
                        // empties the list and the empty view appears.
                        courseBeanList.clear();
                        if (courses!=null&&courses.size()>0){
                            courseBeanList.addAll(courses);
                        }
                        freeCourseAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_freeCourse_back:
                finish();
                break;
        }
    }

}
