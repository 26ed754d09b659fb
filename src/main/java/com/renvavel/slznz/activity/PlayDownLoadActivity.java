/*
 * Lists the chapters of one offline playback. PlaybackDownloader is initialised with this
 * activity, asked for the chapter list and the title of MainConsts.PlayBackID, and the list is
 * handed to SectionAdapter. Everything is read once in onCreate, so chapters downloaded while the
 * screen is open appear only after it is opened again.
 */
package com.renvavel.slznz.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.SectionAdapter;
import com.renvavel.slznz.consts.MainConsts;
import com.talkfun.sdk.module.ChapterEntity;
import com.talkfun.sdk.offline.PlaybackDownloader;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播缓存: the chapters of the downloaded live playback MainConsts.PlayBackID, through
 * SectionAdapter; an empty list shows 暂无直播缓存.
 */
public class PlayDownLoadActivity extends ClickBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_download_layout);
        ImageView imgPlayDownBack = (ImageView) findViewById(R.id.img_playDown_back);
        imgPlayDownBack.setOnClickListener(this);
        TextView tvPlayDownTitle = (TextView) findViewById(R.id.tv_playDownTitle);
        ListView lvPlayDown = (ListView) findViewById(R.id.lv_playDown);
        // The empty view shows whenever the adapter has no rows, including after a failed read.
        lvPlayDown.setEmptyView(findViewById(R.id.tv_noPlayDown));

        PlaybackDownloader downloader = PlaybackDownloader.getInstance();
        // Initialised before the reads below, which depend on it.
        downloader.init(this);
        // Starts as an empty list so the adapter still gets a list when the read throws.
        List<ChapterEntity> chapterList = new ArrayList<>();
        try {
            chapterList = downloader.getChapterList(MainConsts.PlayBackID);
            String title = downloader.getTitle(MainConsts.PlayBackID);
            // A null title keeps the layout's own text.
            if (title != null) {
                tvPlayDownTitle.setText(title);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        lvPlayDown.setAdapter(new SectionAdapter(this, chapterList));
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_playDown_back:
                finish();
                break;
        }
    }
}
