/*
 * Stand-in for the Talkfun SDK's PlaybackDownloader, not the real SDK: it downloads nothing, it reads
 * the record of downloaded live playbacks. Each playback is files/talkfun_playback/<id>/playback.json
 * ({"id","title","chapters":[{"time","course","page","thumb"}]}); a downloaded thumb is
 * files/talkfun_playback/<id>/thumbs/<file name of the thumb URL>. Call init(Context) first.
 */
package com.talkfun.sdk.offline;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talkfun.sdk.module.ChapterEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PlaybackDownloader {

    private static PlaybackDownloader sInstance;
    private File mRoot;

    public static synchronized PlaybackDownloader getInstance() {
        if (sInstance == null) {
            sInstance = new PlaybackDownloader();
        }
        return sInstance;
    }

    public void init(Context context) {
        mRoot = new File(context.getFilesDir(), "talkfun_playback");
    }

    /** The chapters of a downloaded playback; empty if it was not downloaded. */
    public List<ChapterEntity> getChapterList(String playbackId) throws IOException {
        List<ChapterEntity> chapters = new ArrayList<>();
        JSONObject playback = read(playbackId);
        if (playback != null) {
            JSONArray array = playback.getJSONArray("chapters");
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                chapters.add(new ChapterEntity(item.getString("time"), item.getString("course"),
                        item.getString("page"), item.getString("thumb")));
            }
        }
        return chapters;
    }

    /** The title of a downloaded playback, or null if it was not downloaded. */
    public String getTitle(String playbackId) throws IOException {
        JSONObject playback = read(playbackId);
        return playback == null ? null : playback.getString("title");
    }

    /** The local file of a chapter's thumb, or null if it is not downloaded. */
    public String getThumbnailPath(String playbackId, String thumb) {
        File file = new File(new File(new File(mRoot, playbackId), "thumbs"), thumb.substring(thumb.lastIndexOf('/') + 1));
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    private JSONObject read(String playbackId) throws IOException {
        File file = new File(new File(mRoot, playbackId), "playback.json");
        if (!file.isFile()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return JSON.parseObject(bytes.toString("UTF-8"));
        } finally {
            in.close();
        }
    }
}
