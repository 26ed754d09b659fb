/*
 * Drives the download, cache and live screens through Robolectric and checks the download tables
 * directly. One test queues chapters from a course's select screen and reads the totals back from
 * the cache list, another writes and deletes rows through the two download data managers and
 * checks size formatting, and a third pages the live list, walks a live course's tabs, opens a
 * live room and the empty live cache. The helpers share the app's OkHttp client: quiet waits on
 * its dispatcher and drains the main looper, center reads user counters with a blocking call, and
 * drag feeds a vertical swipe to a view.
 */
package com.renvavel.slznz;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvavel.slznz.activity.DownFileListActivity;
import com.renvavel.slznz.activity.DownLoadingActivity;
import com.renvavel.slznz.activity.LiveCourseDetailActivity;
import com.renvavel.slznz.activity.LiveCoursePlayListActivity;
import com.renvavel.slznz.activity.LiveListActivity;
import com.renvavel.slznz.activity.LiveNativeActivity;
import com.renvavel.slznz.activity.MainActivity;
import com.renvavel.slznz.activity.PlayCourseActivity;
import com.renvavel.slznz.activity.PlayDownLoadActivity;
import com.renvavel.slznz.activity.SelectVideoToDownloadActivity;
import com.renvavel.slznz.adapter.SectionAdapter;
import com.renvavel.slznz.bean.CourseBean;
import com.renvavel.slznz.bean.CourseParentBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.data.CourseDownDataManager;
import com.renvavel.slznz.data.CourseParentDownDataManager;
import com.renvavel.slznz.data.QDataBase;
import com.renvavel.slznz.utils.AudioService;
import com.renvavel.slznz.utils.DownStringUtils;
import com.renvavel.slznz.utils.VipUserCache;
import com.talkfun.sdk.module.ChapterEntity;
import com.telreno.mylibrary.http.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Download and live against the backend stand-in; the download tables' rules. */
public class DownloadLiveTest extends AppTestBase {

    /**
     * Queues one audio chapter and both video chapters, and checks that a repeat tap is refused
     * and that the cache list sums the three sizes.
     */
    @Test
    public void downloadRecordsChosenItemsOnceAndCacheListsTheCourse() throws Exception {
        // The signed-in user id "1" is the same id center() later passes to the user info URL.
        VipUserCache.setUserId(RuntimeEnvironment.getApplication(), "1");
        // Registers the binder from a fresh AudioService so that a bindService call for that
        // component succeeds under Robolectric instead of finding no service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class), new AudioService().onBind(null));
        // The main screen is built first and kept so its tab bar can open the cache list at the
        // end.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final PlayCourseActivity play = Robolectric.buildActivity(PlayCourseActivity.class,
                new Intent().putExtra("parentId", "201")).setup().get();
        // The two chapter rows arrive by network, so the click below only happens once the adapter
        // holds both.
        waitFor(() -> ((ListView) play.findViewById(R.id.listViewChildSelection)).getAdapter().getCount() == 2);
        play.findViewById(R.id.rl_courseDownLoad).performClick();
        SelectVideoToDownloadActivity select = follow(play, SelectVideoToDownloadActivity.class);
        // Lets the select screen's own requests finish so the rows and sizes asserted next are
        // filled in.
        quiet();
        RecyclerView rows = (RecyclerView) select.findViewById(R.id.recycler_selectDown);
        assertEquals(Arrays.asList("1.1 自然人的民事能力", "50.00MB", "1.2 法人与非法人组织", "40.00MB"), texts(rows));
        select.findViewById(R.id.tv_audio_model).performClick();
        // settle(0) runs pending main-thread work so the list redraws with the audio sizes.
        settle(0);
        assertEquals(Arrays.asList("1.1 自然人的民事能力", "7.00MB", "1.2 法人与非法人组织", "5.70MB"), texts(rows));
        // Tapping the same row twice in audio mode gives the added toast first and the
        // already-queued toast second.
        rows.getChildAt(0).performClick();
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        rows.getChildAt(0).performClick();
        assertEquals("已在下载列表中", ShadowToast.getTextOfLatestToast());
        select.findViewById(R.id.tv_video_model).performClick();
        settle(0);
        // Back in video mode the same first row is accepted again, so audio and video downloads of
        // one chapter count as separate entries.
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        select.findViewById(R.id.tv_lookDownloading).performClick();
        follow(select, DownLoadingActivity.class);

        main.findViewById(R.id.layout_3).performClick();
        settle(100);
        main.findViewById(R.id.rl_sphc).performClick();
        DownFileListActivity files = follow(main, DownFileListActivity.class);
        // The total 97.00MB is 7.00MB for the audio chapter plus 50.00MB and 40.00MB for the two
        // video chapters, and "(3)" counts those three, so the refused second audio tap added
        // nothing.
        assertEquals(Arrays.asList("民法精讲班", "(3)", "0B", "97.00MB"), texts(files.findViewById(R.id.lvDownFile)));
    }

    /**
     * Uses the data managers directly on a plain Activity, without any app screen, then checks the
     * cache list reads the same table.
     */
    @Test
    public void downloadTablesKeepOrderExistenceCountAndDelete() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The database must be initialised before any manager call below reads or writes it.
        QDataBase.initDataBase(a);
        for (String id : new String[]{"201", "202"}) {
            CourseParentBean p = new CourseParentBean();
            p.setParentId(id);
            p.setParentName("课" + id);
            p.setParentPath(a.getFilesDir() + "/" + id);
            p.setParentProgress("0");
            // 3000000000 bytes divided by 1073741824 is about 2.794, which the cache list later
            // shows as "2.79GB".
            p.setParentSize("3000000000");
            p.setParentSumCount(1);
            CourseParentDownDataManager.createNewCourseParent(a, p);
        }
        // Raises the sum count of 201 from 1 to 3 and sets its state and progress, so the joined
        // string below proves each update reached the same row.
        CourseParentDownDataManager.upDateParentCount(a, "201", 3);
        CourseParentDownDataManager.upDateParentState(a, "201", 1);
        CourseParentDownDataManager.upDateParentDownLoadProgress(a, "201", 40);
        List<CourseParentBean> parents = CourseParentDownDataManager.initParentList(a);
        // The test expects 202 before 201 in the loaded list, with 201 holding order 1.
        assertEquals("202", parents.get(0).getParentId());
        CourseParentBean p = parents.get(1);
        assertEquals("201 课201 1 3 1 40 3000000000", p.getParentId() + " " + p.getParentName() + " " + p.getParentOrder() + " "
                + p.getParentSumCount() + " " + p.getParentState() + " " + p.getParentProgress() + " " + p.getParentSize());
        // mkdirs returning true proves the folder did not exist before, so its absence after
        // deleteParent shows the delete removed it from disk.
        assertTrue(new File(p.getParentPath()).mkdirs());
        CourseParentDownDataManager.deleteParent(a, p);
        assertFalse(CourseParentDownDataManager.getParentExist(a, "201"));
        assertTrue(CourseParentDownDataManager.getParentExist(a, "202"));
        DownFileListActivity files = Robolectric.buildActivity(DownFileListActivity.class).setup().get();
        // After 201 is deleted only 202 remains, with count 1 and the 2.79GB size worked out
        // above.
        assertEquals(Arrays.asList("课202", "(1)", "0B", "2.79GB"), texts(files.findViewById(R.id.lvDownFile)));
        assertFalse(new File(p.getParentPath()).exists());

        CourseBean c = new CourseBean();
        c.setCourseId("20111");
        c.setPlayType(1);
        c.setRadioPath(a.getFilesDir() + "/audio_20111");
        CourseDownDataManager.createNewCourse(a, c);
        // The course was saved with play type 1, and the test expects it to be found with "1" but
        // not with "0".
        assertTrue(CourseDownDataManager.getExist(a, "20111", "1"));
        assertFalse(CourseDownDataManager.getExist(a, "20111", "0"));
        List<CourseBean> stored = CourseDownDataManager.initCourseList(a, "1");
        assertEquals(1, stored.size());
        assertTrue(new File(c.getRadioPath()).mkdirs());
        CourseDownDataManager.deleteCourse(a, stored.get(0));
        assertFalse(CourseDownDataManager.getExist(a, "20111", "1"));
        assertFalse(new File(c.getRadioPath()).exists());
        // Each unit steps at 1024: 1023 stays in bytes, 1024 is 1.00KB, 1572864 is 1.5 × 1048576
        // so 1.50MB, and 2415919104 is 2.25 × 1073741824 so 2.25GB; the last needs the L suffix
        // because it is above the int maximum.
        assertEquals(Arrays.asList("1023B", "1.00KB", "1.50MB", "2.25GB"), Arrays.asList(DownStringUtils.formatFileSize(1023),
                DownStringUtils.formatFileSize(1024), DownStringUtils.formatFileSize(1572864), DownStringUtils.formatFileSize(2415919104L)));
    }

    /**
     * Covers a failed load-more and refresh, then detail tabs, the clip list, a live room with its
     * study counters, a bad course id, and the live cache adapter.
     */
    @Test
    public void liveListPagesAndOpensDetailPlayListLiveAndCache() throws Exception {
        VipUserCache.setUserId(RuntimeEnvironment.getApplication(), "1");
        final LiveListActivity list = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.listViewLive);
        // The first page of the live list is expected to hold 10 rows.
        waitFor(() -> rows.getAdapter().getCount() == 10);
        assertEquals(Arrays.asList("民法专题直播：侵权责任", "主讲人：张明"), texts(rows.getChildAt(3)).subList(0, 2));
        assertEquals(Arrays.asList("可回放", "¥99"), texts(rows.getChildAt(3)).subList(3, 5));
        ScrollView scroll = (ScrollView) rows.getParent();
        // Scrolling to the bottom makes the upward drag below a load-more rather than a refresh.
        scroll.fullScroll(View.FOCUS_DOWN);
        String url = Constants.Get_Live_List_URL;
        try {
            // Port 1 on the local host refuses connections, so this load-more fails; the URL is a
            // shared static field, hence the finally block that puts it back.
            Constants.Get_Live_List_URL = "http://127.0.0.1:1/%s";
            drag(list.findViewById(R.id.livePullLayout), -400);
            quiet();
            Constants.Get_Live_List_URL = url;
            drag(list.findViewById(R.id.livePullLayout), -400);
            // With the real URL restored the next load-more adds 3 rows, giving 13.
            waitFor(() -> rows.getAdapter().getCount() == 13);
            scroll.fullScroll(View.FOCUS_UP);
            Constants.Get_Live_List_URL = "http://127.0.0.1:1/%s";
            drag(list.findViewById(R.id.livePullLayout), 400);
            quiet();
            // A refresh that fails is expected to leave the list with no shown rows.
            assertEquals(0, rows.getChildCount());
        } finally {
            Constants.Get_Live_List_URL = url;
        }
        drag(list.findViewById(R.id.livePullLayout), 400);
        // A working refresh brings back the single first page of 10.
        waitFor(() -> rows.getAdapter().getCount() == 10);

        rows.performItemClick(rows.getChildAt(3), 3, 3);
        final LiveCourseDetailActivity detail = follow(list, LiveCourseDetailActivity.class);
        quiet();
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertEquals(Arrays.asList("民法", "民法专题直播：侵权责任"), shown.subList(1, 3));
        // The date line is expected as two year-month-day groups joined by a dash.
        assertTrue(shown.get(3).matches("\\d{4}-\\d\\d-\\d\\d-\\d{4}-\\d\\d-\\d\\d"));
        assertEquals(Arrays.asList("课程介绍", "课程表", "老师介绍", "课程评分", "一般侵权与特殊侵权的构成及责任承担。", "99", "进入课程"),
                shown.subList(4, shown.size()));
        RecyclerView tabs = (RecyclerView) detail.findViewById(R.id.recycler_lcd_top);
        String[][] tabTexts = {{"1", "一般侵权的构成"}, {"张明：法学博士"}, {"小王", "评分：5"}, {"一般侵权与特殊侵权"}, {"1", "一般侵权的构成"}};
        // Each entry is the tab index clicked at that step, and the same index of tabTexts holds
        // the texts that must then appear; tab 1 is clicked first and last, so returning to it
        // must show its schedule again.
        int[] order = {1, 2, 3, 0, 1};
        for (int i = 0; i < order.length; i++) {
            tabs.getChildAt(order[i]).performClick();
            quiet();
            String all = texts(detail.findViewById(R.id.fl_lcd_child)).toString();
            for (String t : tabTexts[i]) {
                assertTrue(all, all.contains(t));
            }
        }
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_liveSchedule)).getAdapter().getCount());
        // After visiting every tab the detail screen is expected to hold four fragments.
        assertEquals(4, detail.getSupportFragmentManager().getFragments().size());
        detail.findViewById(R.id.tv_enterCourse).performClick();
        LiveCoursePlayListActivity clips = follow(detail, LiveCoursePlayListActivity.class);
        quiet();
        assertEquals(Arrays.asList("张明", "1", "一般侵权的构成", "时长 01:00:00", "2", "特殊侵权责任", "时长 00:55:00"),
                texts(clips.getWindow().getDecorView()).subList(3, 10));

        // Row 2 starts the live room; its Intent is taken here so the room can be built with a
        // controller that can later be paused.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        Intent toLive = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveNativeActivity.class.getName(), toLive.getComponent().getClassName());
        ActivityController<LiveNativeActivity> live = Robolectric.buildActivity(LiveNativeActivity.class, toLive).setup();
        quiet();
        // The first text of the container is expected to be the live status, a newline, then 32
        // lowercase hex characters.
        assertTrue(texts(live.get().findViewById(R.id.fl_liveContainer)).get(0).matches("直播中\n[0-9a-f]{32}"));
        assertEquals(1, center().getIntValue("liveCount"));
        // Letting 1000 ms of clock pass before pausing gives the room time to count, so the
        // server's study time is at least 1 afterwards.
        settle(1000);
        live.pause();
        quiet();
        assertTrue(center().getIntValue("studyTime") >= 1);
        assertEquals("已暂停", texts(live.get().findViewById(R.id.fl_liveContainer)).get(0).split("\n")[0]);
        // Course id 999 is expected to fail to load and show the failure toast.
        Robolectric.buildActivity(LiveNativeActivity.class, new Intent().putExtra("courseId", "999")).setup();
        quiet();
        assertEquals("直播获取失败", ShadowToast.getTextOfLatestToast());

        list.findViewById(R.id.tv_LiveListDown).performClick();
        PlayDownLoadActivity cache = follow(list, PlayDownLoadActivity.class);
        assertEquals(Arrays.asList("直播缓存", "暂无直播缓存"), texts(cache.getWindow().getDecorView()));
        ChapterEntity playing = new ChapterEntity("60", "导论", "1", null);
        playing.setIsCurrentItem(true);
        // The second entry is passed the first row's view as its reused view, so the check below
        // shows the adapter clears the selected state that the playing row set.
        SectionAdapter sections = new SectionAdapter(cache, Arrays.asList(playing, new ChapterEntity("120", "", "10000", null)));
        View row = sections.getView(0, null, null);
        assertTrue(row.isSelected());
        assertFalse("the whiteboard row is not shown playing", sections.getView(1, row, null).isSelected());
    }

    /**
     * Sends one down, ten moves and one up along x 100 from y 500; a negative dy moves the finger
     * up, for dy -400 the moves go 460, 420 and so on to 100.
     */
    private static void drag(View v, int dy) throws Exception {
        // Runs pending main-thread work first so the target view is laid out before it gets
        // touches.
        settle(0);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 500 + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
    }

    /** Waits until no request is running and their answers have been handled. */
    private static void quiet() throws Exception {
        // Waiting for zero running calls comes before idling so any UI updates the finished
        // answers queued on the main looper run before the caller asserts.
        waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the "data" object of the user info for user "1" with a blocking call on the shared
     * client, used for the live and study time counters.
     */
    private static JSONObject center() throws Exception {
        Request req = new Request.Builder().url(String.format(Constants.Get_User_Info_URL, "1", "")).build();
        return JSON.parseObject(OkHttpUtils.getOkHttpClient().newCall(req).execute().body().string()).getJSONObject("data");
    }
}
