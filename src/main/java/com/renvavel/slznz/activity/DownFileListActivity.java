/*
 * Shows the download cache management screen: a title, a back button and a list whose rows come
 * from CourseParentDownDataManager.initParentList. The list is built once when the activity is
 * created and is not rebuilt afterwards in this class.
 */
package com.renvavel.slznz.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.DownFileListAdapter;
import com.renvavel.slznz.data.CourseParentDownDataManager;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;

public class DownFileListActivity extends ClickBaseActivity {
    private Context mContext;
    /**
     * Same object as mContext, kept typed as an Activity for the data manager call.
     */
    private Activity mActivity;
    private TextView tvDownFileTitle,idDfSizeSum,idDfSurplus;
    private LinearLayout idNoneLinearlayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downfile_list);
        mContext=this;mActivity=this;
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this,null);
    }

    /**
     * Runs once from onCreate after setContentView, since every findViewById here depends on that
     * layout.
     */
    private void initView() {
        ImageView img_downFile_back= (ImageView) findViewById(R.id.img_downFile_back);
        tvDownFileTitle= (TextView) findViewById(R.id.tv_downFileTitle);
        tvDownFileTitle.setText("缓存管理");
        img_downFile_back.setOnClickListener(this);
        idDfSizeSum = (TextView) findViewById(R.id.id_df_size_sum);
        idDfSurplus = (TextView) findViewById(R.id.id_df_surplus);
        idNoneLinearlayout = (LinearLayout) findViewById(R.id.id_none_linearlayout);

        ListView lvDownFile= (ListView) findViewById(R.id.lvDownFile);
        // The adapter receives the list returned by initParentList directly; this screen keeps no
        // reference to that list or to the adapter.
        lvDownFile.setAdapter(new DownFileListAdapter(mContext, CourseParentDownDataManager.initParentList(mActivity)));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_downFile_back:
                finish();
                break;
        }
    }

}
