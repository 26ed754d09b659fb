/*
 * Sets up the downloading screen's header, a video/audio mode switch, and two bottom menus, one
 * for the normal state and one for the edit state, each with its own buttons. All of these views
 * send clicks to onClick, which acts only on the back button.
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
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;

public class DownLoadingActivity extends ClickBaseActivity {
    private Context mContext;
    private Activity mActivity;
    /**
     * Header title, mode tabs and the buttons of both bottom menus; each is assigned once in
     * initView.
     */
    private TextView tvDownloadingTitle,tvVideoModel,tvAudioModel,tvAllStart,tvAllStop,tvAllSelect,tvDelete;
    private LinearLayout idChoose,rlNormalMenu,rlEditMenu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading);
        mContext=this;mActivity=this;
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this,null);
    }

    /**
     * Called from onCreate after setContentView, because each lookup needs that layout.
     */
    private void initView() {
        ImageView img_downloading_back= (ImageView) findViewById(R.id.img_downloading_back);
        img_downloading_back.setOnClickListener(this);
        tvDownloadingTitle= (TextView) findViewById(R.id.tv_downloadingTitle);
        tvVideoModel = (TextView) findViewById(R.id.tv_video_model);
        tvAudioModel = (TextView) findViewById(R.id.tv_audio_model);
        // The mode tabs, the buttons of both menus and the back button all share this activity as
        // listener, so every click lands in onClick.
        tvVideoModel.setOnClickListener(this);
        tvAudioModel.setOnClickListener(this);
        idChoose = (LinearLayout) findViewById(R.id.id_choose);

        //普通状态菜单
        rlNormalMenu = (LinearLayout) findViewById(R.id.rl_normal_menu);
        tvAllStart = (TextView) findViewById(R.id.tv_all_start);
        tvAllStop = (TextView) findViewById(R.id.tv_all_stop);
        tvAllStart.setOnClickListener(this);
        tvAllStop.setOnClickListener(this);

        //编辑状态菜单
        rlEditMenu = (LinearLayout) findViewById(R.id.rl_edit_menu);
        tvAllSelect = (TextView) findViewById(R.id.tv_all_select);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvAllSelect.setOnClickListener(this);
        tvDelete.setOnClickListener(this);


        ListView lvDownLoading= (ListView) findViewById(R.id.lvDownLoading);
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id; ids without a case, such as the mode tabs and menu buttons,
        // leave the screen as it is.
        int id = view.getId();
        switch (id) {
            case R.id.img_downloading_back:
                finish();
                break;
        }
    }

}
