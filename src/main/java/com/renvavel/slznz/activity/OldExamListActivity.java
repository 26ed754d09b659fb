/*
 * Fetches the list of past-year exams and shows it in a grid. onCreate builds the grid over
 * examBeanList, opens the loading dialog and calls initData; both request callbacks close the
 * dialog. A valid reply refills examBeanList in place. Tapping a cell opens ChoiceQuestionActivity
 * with that exam's parent id, its own id, a built title and its question count.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.GridOldExamAdapter;
import com.renvavel.slznz.bean.ExamBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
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

public class OldExamListActivity extends ClickBaseActivity {

    private Context mContext;
    private TextView tvGoLastTime;
    private GridView gridViewOldExam;
    private GridOldExamAdapter oldExamAdapter;
    /**
     * Shared by reference with oldExamAdapter; initData refills it with clear and addAll.
     */
    private List<ExamBean> examBeanList = new ArrayList<>();
    @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldexam_layout);
        mContext = this;
        initView();
        LoadingDialog.isLoading(mContext);
        initData();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }
    private void initView() {
        ImageView img_oldExam_back = (ImageView) findViewById(R.id.img_oldExam_back);
        img_oldExam_back.setOnClickListener(this);

        tvGoLastTime = (TextView) findViewById(R.id.tv_goLastTime);
        gridViewOldExam = (GridView) findViewById(R.id.gridView_oldExam);
        oldExamAdapter = new GridOldExamAdapter(mContext,examBeanList);
        gridViewOldExam.setAdapter(oldExamAdapter);
        gridViewOldExam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Skips cells whose item is null, so that the getParent and getId calls below are
                // not made on a null item.
                if(examBeanList.get(i) != null){
                    Intent intent = new Intent(mContext, ChoiceQuestionActivity.class);
                    // knowId comes from the exam's parent entry, while yearExamId is the exam's
                    // own id.
                    intent.putExtra("knowId", examBeanList.get(i).getParent().getId());
                    intent.putExtra("yearExamId",examBeanList.get(i).getId());
                    // The title is the exam's knowledge code followed by fixed text; a code of
                    // 2015, for example, gives "2015 司法考试 真题".
                    intent.putExtra("yearExamTitle",examBeanList.get(i).getKnowledgeCode() + " 司法考试 真题");
                    intent.putExtra("questionNum", examBeanList.get(i).getTotalQuestion());
                    startActivity(intent);
                }
            }
        });
    }

    private void initData(){
        OkHttpUtils.get()
                .url(Constants.PastYearList_URL)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                LoadingDialog.finishLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                // Closed before parsing, so the dialog ends whatever the reply holds.
                LoadingDialog.finishLoading();
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Here status is read as a boolean, and data is used only when it is true.
                        boolean status = obj.getBoolean("status");
                        if(status){
                            JSONArray array = obj.getJSONArray("data");
                            List<ExamBean> tempList = JSON.parseArray(array.toString(), ExamBean.class);
                            // The old items are cleared before the new list is checked. An empty
                            // new list therefore leaves examBeanList empty, but only a non-empty
                            // list triggers notifyDataSetChanged.
                            examBeanList.clear();
                            if(tempList != null && tempList.size() > 0){
                                examBeanList.addAll(tempList);
                                oldExamAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        oldExamAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.img_oldExam_back:
                finish();
                break;
        }
    }
}
