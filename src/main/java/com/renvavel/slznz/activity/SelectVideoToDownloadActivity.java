/*
 * Queues downloads for one course. onCreate takes the items from the intent and the course id from
 * VipUserCache, builds the list, and then fetches the course name in the background. Tapping a row
 * calls recordDownload with the current playType, which writes a row in table_video and creates or
 * updates the course row in table_video_parent; no file is fetched here. playType and parentName
 * are shared state: setModel changes the first, the course-detail answer sets the second, and a
 * tap uses whatever values they hold at that moment.
 */
package com.renvavel.slznz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.renvavel.slznz.adapter.VideoListDownAdapter;
import com.renvavel.slznz.bean.CourseBean;
import com.renvavel.slznz.bean.CourseParentBean;
import com.renvavel.slznz.bean.TopCourseBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.data.CourseDownDataManager;
import com.renvavel.slznz.data.CourseParentDownDataManager;
import com.renvavel.slznz.data.DataUtils;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.utils.VipUserCache;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择下载: lists the items of the "data" extra (from PlayCourseActivity) with their video or audio
 * sizes; a tapped item is recorded once per play type in the download tables under the course of
 * the cached parentId. 查看缓存 opens DownLoadingActivity.
 */
public class SelectVideoToDownloadActivity extends ClickBaseActivity {

    /**
     * Updates the stored total size of one course; the size is bound as a string, the same form in
     * which the parent rows keep it.
     */
    private static final String PARENT_SIZE_SQL = "update table_video_parent set parentSize=? where parentId=?";

    private Context mContext;
    private Activity mActivity;
    /**
     * The same list is given to the adapter, so a row's adapter position indexes it directly.
     */
    private ArrayList<CourseBean> courseBeanList;
    private VideoListDownAdapter downAdapter;
    private TextView tvVideoModel, tvAudioModel;
    /**
     * 0 视频 1 音频, as the download tables store the play type.
     */
    private int playType = 0;
    private String parentId;
    /**
     * Empty until the course-detail answer arrives; a tap before then, or after a failed request,
     * creates the course row with an empty name.
     */
    private String parentName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video_download_layout);
        mContext = this;
        mActivity = this;
        courseBeanList = (ArrayList<CourseBean>) getIntent().getSerializableExtra("data");
        // PlayCourseActivity caches the id of the course it plays.
        parentId = VipUserCache.getParentId(mContext);
        // The views are built first; the name request that follows does not touch them.
        initView();
        initParentName();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        ImageView imgSelectDownBack = (ImageView) findViewById(R.id.img_selectDown_back);
        imgSelectDownBack.setOnClickListener(this);
        tvVideoModel = (TextView) findViewById(R.id.tv_video_model);
        tvAudioModel = (TextView) findViewById(R.id.tv_audio_model);
        tvVideoModel.setOnClickListener(this);
        tvAudioModel.setOnClickListener(this);
        TextView tvLookDownloading = (TextView) findViewById(R.id.tv_lookDownloading);
        tvLookDownloading.setOnClickListener(this);

        final RecyclerView recyclerSelectDown = (RecyclerView) findViewById(R.id.recycler_selectDown);
        recyclerSelectDown.setLayoutManager(new LinearLayoutManager(mContext));
        downAdapter = new VideoListDownAdapter(mContext, courseBeanList);
        recyclerSelectDown.setAdapter(downAdapter);
        // The adapter has no item listener, so each row gets one while it is on screen.
        recyclerSelectDown.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getChildAdapterPosition gives the row's position in the adapter; the
                        // list is never changed on this screen, so that position matches
                        // courseBeanList.
                        recordDownload(courseBeanList.get(recyclerSelectDown.getChildAdapterPosition(v)));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Cleared on detach so a view taken off the screen no longer runs the handler.
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * The course name for the download tables, read as PlayCourseActivity reads it.
     */
    private void initParentName() {
        // No loading dialog and no toast here, unlike the other requests; a failure only leaves
        // parentName empty.
        OkHttpUtils.get().url(String.format(Constants.CourseDetail_URL, parentId)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // data is read as an array whose first entry's parent carries the name; an
                        // empty array keeps the empty name.
                        List<TopCourseBean> topBeanList = JSON.parseArray(obj.getJSONArray("data").toString(), TopCourseBean.class);
                        if (topBeanList != null && topBeanList.size() > 0) {
                            parentName = topBeanList.get(0).getParent().getName();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 0 selects video and 1 audio: the chosen label turns orange (0xFFFF8B3D), the other dark grey
     * (0xFF333333), and the adapter is told whether video is selected and then redrawn.
     */
    private void setModel(int type) {
        playType = type;
        tvVideoModel.setTextColor(type == 0 ? 0xFFFF8B3D : 0xFF333333);
        tvAudioModel.setTextColor(type == 1 ? 0xFFFF8B3D : 0xFF333333);
        downAdapter.setModel(type == 0);
        downAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the item to table_video (state 0, waiting) and its course to table_video_parent, or
     * raises the course's item count and size when the course is already there.
     */
    private void recordDownload(CourseBean bean) {
        // The duplicate check is per item and play type, so the same item can be queued once as
        // video and once as audio.
        if (CourseDownDataManager.getExist(mActivity, bean.getId(), "" + playType)) {
            AppUtils.showToast(mContext, "已在下载列表中");
            return;
        }
        // Both files of an item share the course's folder, e.g. item 7 of course 42 goes to
        // local_base_path/42/video_7 or local_base_path/42/audio_7.
        String parentPath = Constants.local_base_path + "/" + parentId;
        // The size follows the mode, so the same item adds a different amount to the course total
        // as video than as audio.
        long size = playType == 0 ? bean.getSize() : bean.getAudioSize();
        CourseBean downBean = new CourseBean();
        downBean.setCourseId(bean.getId());
        downBean.setParentId(parentId);
        downBean.setPlayType(playType);
        downBean.setCourseName(bean.getName());
        if (playType == 0) {
            downBean.setVideoFileSize("" + size);
            downBean.setVideoDownSize("0");
            downBean.setVideoPath(parentPath + "/video_" + bean.getId());
            downBean.setVideoUrl(bean.getFilePath());
        } else {
            downBean.setRadioFileSize("" + size);
            downBean.setRadioDownSize("0");
            downBean.setRadioPath(parentPath + "/audio_" + bean.getId());
            downBean.setRadioUrl(bean.getRadioUrl());
        }
        // The item row is written before the course row is created or updated.
        CourseDownDataManager.createNewCourse(mActivity, downBean);

        // When the course row exists, the loop finds it among all rows and adds one item and this
        // item's size; e.g. a stored count of 2 and size of 300 with a new item of 50 become 3 and
        // 350.
        if (CourseParentDownDataManager.getParentExist(mActivity, parentId)) {
            for (CourseParentBean parentBean : CourseParentDownDataManager.initParentList(mActivity)) {
                if (parentId.equals(parentBean.getParentId())) {
                    CourseParentDownDataManager.upDateParentCount(mActivity, parentId, parentBean.getParentSumCount() + 1);
                    // The stored size is text, so it is parsed, added to and written back as a
                    // string.
                    DataUtils.execSQL(mActivity, PARENT_SIZE_SQL, new Object[]{"" + (Long.parseLong(parentBean.getParentSize()) + size), parentId});
                }
            }
        } else {
            // A new course row starts with one item, a size equal to this item's, nothing
            // downloaded, progress 0 and state 0.
            CourseParentBean parentBean = new CourseParentBean();
            parentBean.setParentId(parentId);
            parentBean.setParentName(parentName);
            parentBean.setParentPath(parentPath);
            parentBean.setParentProgress("0");
            parentBean.setParentSize("" + size);
            parentBean.setParentDownSize("0");
            parentBean.setParentState(0);
            parentBean.setParentSumCount(1);
            CourseParentDownDataManager.createNewCourseParent(mActivity, parentBean);
        }
        // Shown once the item row is written, whether the course row was new or updated.
        AppUtils.showToast(mContext, "已加入下载列表");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_selectDown_back:
                finish();
                break;
            case R.id.tv_video_model:
                setModel(0);
                break;
            case R.id.tv_audio_model:
                setModel(1);
                break;
            case R.id.tv_lookDownloading:
                startActivity(new Intent(mContext, DownLoadingActivity.class));
                break;
        }
    }
}
