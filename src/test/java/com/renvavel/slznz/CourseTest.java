/*
 * Drives the course tab of MainActivity, FreeCourseActivity and PlayCourseActivity through their
 * views and checks what they show against the fixture data served by AppTestBase's server. Before
 * each test a binder from a Robolectric-built AudioService is registered, so the player's
 * bindService gets a connection. Network-driven changes are awaited with waitFor. The player's
 * clock is driven by advancing the main looper's fake time with idleFor, so each shown time can be
 * traced from the seconds idled. Many expected names and durations come straight from the fixture,
 * such as 25:30 for the first 201 item and 15:00 for the 204 course.
 */
package com.renvavel.slznz;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvavel.slznz.activity.FreeCourseActivity;
import com.renvavel.slznz.activity.LiveListActivity;
import com.renvavel.slznz.activity.MainActivity;
import com.renvavel.slznz.activity.PaymentActivity;
import com.renvavel.slznz.activity.PlayCourseActivity;
import com.renvavel.slznz.activity.SelectVideoToDownloadActivity;
import com.renvavel.slznz.adapter.CourseChildSelectionsAdapter;
import com.renvavel.slznz.bean.CourseBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.fragment.KechengChildFragment;
import com.renvavel.slznz.fragment.KechengFragment;
import com.renvavel.slznz.utils.AudioService;
import com.renvavel.slznz.utils.VipUserCache;
import com.telreno.mylibrary.views.recycler.MyRecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course tab, the free courses, the course player with its audio mode, and the player's rules. */
public class CourseTest extends AppTestBase {
    /**
     * Set before every test and used for cache writes, shadow queries and new intents.
     */
    private Application app;

    @Before
    public void bindAudioService() {
        app = RuntimeEnvironment.getApplication();
        // Without this mapping the shadow application has no binder to hand to a bindService call
        // for AudioService; onBind(null) supplies one from a service created only for this
        // purpose.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                Robolectric.buildService(AudioService.class).create().get().onBind(null));
    }

    /**
     * Throws if the id is missing or is not a TextView.
     */
    private static String text(Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only the grid's laid-out child views are read, not every adapter item, and each cell is
     * sorted by the selected flag on its title view.
     */
    private static List<String> cells(GridView grid, boolean selected) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = grid.getChildAt(i).findViewById(R.id.tv_gridMenuTitle);
            if (cell.isSelected() == selected) {
                out.add(cell.getText().toString());
            }
        }
        return out;
    }

    /**
     * Position and id are both i. The idle after each tap lets the click's posted work finish
     * before the next tap, which matters when one cell is tapped twice in a row.
     */
    private static void tap(GridView grid, int... cells) {
        for (int i : cells) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * This relies on the click opening a popup, because the latest popup window recorded by the
     * shadow is returned.
     */
    private PopupWindow openFilter(MainActivity main) {
        main.findViewById(R.id.rl_filter).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getLatestPopupWindow();
    }

    /**
     * This queries the server directly with both format arguments of the user-info URL filled, "1"
     * and an empty string. The \A delimiter makes Scanner return the whole body as one token, and
     * only its data object is kept.
     */
    private static JSONObject userNumbers() throws Exception {
        try (Scanner s = new Scanner(new URL(String.format(Constants.Get_User_Info_URL, "1", "")).openStream(), "UTF-8")) {
            return JSON.parseObject(s.useDelimiter("\\A").next()).getJSONObject("data");
        }
    }

    private ActivityController<PlayCourseActivity> play(Intent intent) throws Exception {
        final ActivityController<PlayCourseActivity> c = Robolectric.buildActivity(PlayCourseActivity.class, intent).setup();
        final ListView items = c.get().findViewById(R.id.listViewChildSelection);
        // At least one row in the selection list means the course items have arrived.
        waitFor(() -> items.getChildCount() > 0);
        return c;
    }

    @Test
    public void courseTabPagesFilterEntriesAndRecommended() throws Exception {
        // Touch mode is set before the activity is built.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = c.get();
        main.findViewById(R.id.layout_1).performClick();
        shadowOf(getMainLooper()).idle();
        final MyRecyclerView videos = main.findViewById(R.id.f_recommend_video_recycler);
        final ViewGroup dots = main.findViewById(R.id.f_ck_indicator_layout);
        // Three recommended videos and two banner indicator dots mean both network loads have been
        // rendered.
        waitFor(() -> videos.getRecyclerView().getChildCount() == 3 && dots.getChildCount() == 2);
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("视频课程", "我的课程", "免费课程", "直播课程", "民法精讲班", "刑法精讲班",
                "民事诉讼法精讲班", "主讲人：王强")));
        assertTrue(main.findViewById(R.id.tv_videoCourse).isSelected());
        // Tapping the header must move the pager to page 1 and select that header, and the
        // empty-course message must show there.
        main.findViewById(R.id.tv_myCourse).performClick();
        ViewPager pages = main.findViewById(R.id.f_kecheng_child);
        assertEquals(1, pages.getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_myCourse).isSelected());
        assertEquals("暂无课程", text(main, R.id.tv_noCourse));
        // Changing the page in code must also move the header selection back, so selection follows
        // the pager and not only clicks.
        pages.setCurrentItem(0);
        assertTrue(main.findViewById(R.id.tv_videoCourse).isSelected() && !main.findViewById(R.id.tv_myCourse).isSelected());

        PopupWindow pop = openFilter(main);
        final GridView grid = pop.getContentView().findViewById(R.id.gridView_kcFilter);
        assertEquals(Arrays.asList("民法", "刑法", "民事诉讼法"), cells(grid, false));
        // Cells 0 and 2 are selected. Confirming closes the popup and narrows the list from three
        // videos to the two matching courses.
        tap(grid, 0, 2);
        assertEquals(Arrays.asList("民法", "民事诉讼法"), cells(grid, true));
        pop.getContentView().findViewById(R.id.tv_filter_sure).performClick();
        assertFalse(pop.isShowing());
        waitFor(() -> videos.getRecyclerView().getChildCount() == 2);
        assertTrue(texts(videos).containsAll(Arrays.asList("民法精讲班", "民事诉讼法精讲班")));

        // The bean at position 1 is kept so the wait below can tell by identity when the reopened
        // popup's adapter holds beans from a new menu reply.
        final Object before = grid.getAdapter().getItem(1);
        pop = openFilter(main);
        final GridView grid2 = pop.getContentView().findViewById(R.id.gridView_kcFilter);
        waitFor(() -> grid2.getAdapter().getItem(1) != before);
        shadowOf(getMainLooper()).idle();
        // After the reply, every cell starts unselected again, so the earlier choice is not
        // carried over.
        assertEquals("the menu reply's beans are shown", Arrays.asList("民法", "刑法", "民事诉讼法"), cells(grid2, false));
        tap(grid2, 1);
        pop.getContentView().findViewById(R.id.tv_filter_sure).performClick();
        waitFor(() -> videos.getRecyclerView().getChildCount() == 1);
        assertTrue(texts(videos).contains("刑法精讲班"));

        pop = openFilter(main);
        final GridView grid3 = pop.getContentView().findViewById(R.id.gridView_kcFilter);
        QuestionBankTest.net();
        // After reset, cell 1 tapped twice and then cell 0 must leave only cell 0 selected.
        pop.getContentView().findViewById(R.id.tv_filter_reset).performClick();
        tap(grid3, 1, 1, 0);
        assertEquals(Arrays.asList("民法"), cells(grid3, true));
        pop.getContentView().findViewById(R.id.tv_filter_sure).performClick();
        // The wait is on the text, not the count, so the single row checked next is the 民法 course.
        waitFor(() -> texts(videos).contains("民法精讲班"));
        assertEquals(1, videos.getRecyclerView().getChildCount());
        pop = openFilter(main);
        QuestionBankTest.net();
        // The freshly reopened popup is confirmed unchanged, which brings all three videos back.
        pop.getContentView().findViewById(R.id.tv_filter_sure).performClick();
        waitFor(() -> videos.getRecyclerView().getChildCount() == 3);

        // With no user id stored, both entries only toast 未登录, two toasts in all, and no activity
        // starts.
        main.findViewById(R.id.rl_mf_course).performClick();
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.rl_zb_course).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        VipUserCache.setUserId(main, "1");
        // After the id is stored, the activity is cycled through pause and resume before the
        // entries are tapped again.
        c.pause().resume();
        main.findViewById(R.id.rl_mf_course).performClick();
        assertEquals(FreeCourseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_zb_course).performClick();
        assertEquals(LiveListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The third recommended video opens payment, and its parentId extra is 203 from the
        // fixture.
        videos.getRecyclerView().getChildAt(2).performClick();
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("203", pay.getStringExtra("parentId"));
    }

    @Test
    public void bannersTurnEachTickStopWhilePausedAndAreBuiltOnceForANewView() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.layout_1).performClick();
        shadowOf(getMainLooper()).idle();
        final ViewPager banner = c.get().findViewById(R.id.f_kc_banner_vp);
        // This waits for the banner to tick on its own from item 0 to item 1.
        waitFor(() -> banner.getCurrentItem() == 1);
        c.pause();
        shadowOf(getMainLooper()).idle();
        // Three wall-clock seconds, with idles on both sides, give any timer a chance to fire and
        // post its tick, which must not happen while paused.
        Thread.sleep(3000);
        shadowOf(getMainLooper()).idle();
        assertEquals("no tick while paused", 1, banner.getCurrentItem());
        c.resume();
        // With two banners, the next tick after resume wraps from item 1 back to 0.
        waitFor(() -> banner.getCurrentItem() == 0);

        FragmentManager fm = null;
        // Only a KechengFragment contributes its child manager. The last match wins, and fm stays
        // null if there is none.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            fm = f instanceof KechengFragment ? f.getChildFragmentManager() : fm;
        }
        Fragment child = fm.getFragments().get(0);
        assertTrue(child instanceof KechengChildFragment);
        // Detaching and reattaching with commitNow discards the child's view and builds a new one
        // synchronously, so its setup runs again on the new view.
        fm.beginTransaction().detach(child).commitNow();
        fm.beginTransaction().attach(child).commitNow();
        final ViewGroup dots = child.getView().findViewById(R.id.f_ck_indicator_layout);
        final ViewPager pages = child.getView().findViewById(R.id.f_kc_banner_vp);
        waitFor(() -> dots.getChildCount() > 0);
        // A 300 ms settle lets any duplicate build land before the counts are checked. Two dots
        // and two pages, not four, show the banners were built once.
        settle(300);
        assertEquals(2, dots.getChildCount());
        assertEquals(2, pages.getAdapter().getCount());
    }

    @Test
    public void freeCoursesRefreshOnPullAndOpenThePlayer() throws Exception {
        VipUserCache.setUserId(app, "1");
        final FreeCourseActivity free = Robolectric.buildActivity(FreeCourseActivity.class).setup().get();
        final ListView list = free.findViewById(R.id.listViewCourse);
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(texts(list).containsAll(Arrays.asList("民法入门免费课", "刑法入门免费课", "从一个案例读懂刑法的基本原则")));
        View pull = free.findViewById(R.id.coursePullLayout);
        // These events simulate a drag at x 50: down at y 10, moves to 40 and 400, then up at 400,
        // a 390-pixel pull that should start a refresh.
        float[] ys = {10, 40, 400};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 400, 0));
        assertTrue(texts(pull).contains("正在刷新..."));
        // Once the refresh label is gone, the list must be back at translation 0 with its two
        // rows.
        waitFor(() -> !texts(pull).contains("正在刷新..."));
        assertEquals(0f, list.getTranslationY(), 0);
        assertEquals(2, list.getChildCount());
        // The second row opens the player on the 刑法 course, whose two items are loaded after
        // follow builds it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        PlayCourseActivity play = follow(free, PlayCourseActivity.class);
        final ListView items = play.findViewById(R.id.listViewChildSelection);
        waitFor(() -> items.getChildCount() == 2);
        assertEquals("刑法入门免费课", text(play, R.id.tv_courseName));
        assertTrue(texts(items).containsAll(Arrays.asList("罪刑法定原则", "刑法的学习方法")));
    }

    @Test
    public void playerLoadsCategoriesSwitchesItemsAndReportsStudyOnLeaving() throws Exception {
        VipUserCache.setUserId(app, "1");
        ActivityController<PlayCourseActivity> c = play(new Intent(app, PlayCourseActivity.class).putExtra("parentId", "201"));
        // This wall-clock mark of the resume is used below to keep at least 1.1 s between resume
        // and pause.
        long resumed = System.currentTimeMillis();
        PlayCourseActivity play = c.get();
        // Exactly one bound connection means the player bound AudioService.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals("201", VipUserCache.getParentId(app));
        assertEquals("民法精讲班", text(play, R.id.tv_courseName));
        RecyclerView cats = play.findViewById(R.id.selections_recycler);
        assertEquals(Arrays.asList("第一章 民事主体", "第二章 物权"), texts(cats));
        assertTrue(cats.getChildAt(0).findViewById(R.id.tv_top_selection).isSelected());
        final ListView items = play.findViewById(R.id.listViewChildSelection);
        assertTrue(texts(items).containsAll(Arrays.asList("1.1 自然人的民事能力", "25:30", "已学0%", "1.2 法人与非法人组织")));
        // A bean with only a name must still give a view type below getViewTypeCount, as ListView
        // requires, and a row showing that name.
        CourseBean noStatus = new CourseBean();
        noStatus.setName("1.3 无状态");
        CourseChildSelectionsAdapter rows = new CourseChildSelectionsAdapter(Arrays.asList(noStatus), app);
        assertTrue(rows.getItemViewType(0) < rows.getViewTypeCount());
        assertTrue(texts(rows.getView(0, null, items)).contains("1.3 无状态"));
        View player = play.findViewById(R.id.ijkPlayer);
        // The overlay shows the first item's title and a paused status with two spaces before
        // 00:00/25:30.
        assertTrue(texts(player).containsAll(Arrays.asList("1.1 自然人的民事能力", "已暂停  00:00/25:30")));

        // The second category's items load, the selection moves to its tab, and the player
        // switches to its first item, 2.1.
        cats.getChildAt(1).performClick();
        waitFor(() -> texts(items).contains("2.1 物权变动"));
        shadowOf(getMainLooper()).idle();
        assertTrue(cats.getChildAt(1).findViewById(R.id.tv_top_selection).isSelected());
        assertFalse(cats.getChildAt(0).findViewById(R.id.tv_top_selection).isSelected());
        assertTrue(texts(player).contains("2.1 物权变动"));
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertTrue(texts(player).contains("2.2 担保物权"));
        assertFalse(texts(player).contains("2.1 物权变动"));

        play.findViewById(R.id.img_video_add).performClick();
        PopupWindow add = shadowOf(app).getLatestPopupWindow();
        assertTrue(add.isShowing() && texts(add.getContentView()).contains("添加"));
        add.getContentView().findViewById(R.id.img_pop_close).performClick();
        assertFalse(add.isShowing());
        // The download screen receives the current category's two items as a serialized list.
        play.findViewById(R.id.rl_courseDownLoad).performClick();
        Intent down = shadowOf(play).getNextStartedActivity();
        assertEquals(SelectVideoToDownloadActivity.class.getName(), down.getComponent().getClassName());
        assertEquals(2, ((List<?>) down.getSerializableExtra("data")).size());

        player.performClick();
        // 90.5 fake seconds of playback show as 01:30; index 1 assumes the status is the overlay's
        // second text in layout order.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(90500));
        assertTrue(texts(player).get(1).startsWith("播放中  01:30/"));
        // This waits until 1.1 s of wall-clock time has passed since resume. For example, if 400
        // ms have gone by it sleeps 700 ms. Math.max keeps the argument from going negative, which
        // Thread.sleep rejects.
        Thread.sleep(Math.max(0, resumed + 1100 - System.currentTimeMillis()));
        c.pause();
        // Pausing reports study time. The server is polled until both studyTime and videoTime are
        // at least 1.
        waitFor(() -> {
            JSONObject n = userNumbers();
            return n.getIntValue("studyTime") >= 1 && n.getIntValue("videoTime") >= 1;
        });
        c.stop().destroy();
        // Destroying the player must release its one service connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void audioModeSeeksClampsCyclesSpeedAndPauses() throws Exception {
        VipUserCache.setUserId(app, "1");
        PlayCourseActivity play = play(new Intent(app, PlayCourseActivity.class).putExtra("parentId", "201")).get();
        View player = play.findViewById(R.id.ijkPlayer);
        player.performClick();
        // After 10 fake seconds of video, audio mode must continue from 00:10.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        play.findViewById(R.id.rl_audio).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.rl_radio).getVisibility());
        assertEquals(Color.WHITE, ((TextView) play.findViewById(R.id.tv_audioMode)).getCurrentTextColor());
        assertEquals(View.VISIBLE, play.findViewById(R.id.audioMode_line).getVisibility());
        assertEquals("00:10", text(play, R.id.tv_radioNowTime));
        assertEquals("25:30", text(play, R.id.tv_radioTotalTime));
        SeekBar bar = play.findViewById(R.id.radio_seekbar);
        // Progress is on a 0 to 1000 scale: 10 s of a 1530 s item is about 6.5, shown as 6.
        assertEquals(6, bar.getProgress());

        View back = play.findViewById(R.id.img_radioFastBack), forward = play.findViewById(R.id.img_radioFastForward);
        // The values are consistent with a 15-second step: 10.0 − 15 clamps to 0, then 1.2 s of
        // play shows 00:01. After 29 more seconds, 30.2 − 15 + 1.2 gives 00:16, and forward gives
        // 16.4 + 15 + 1.2 = 32.6, shown as 00:32.
        back.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("clamped at 0", "00:01", text(play, R.id.tv_radioNowTime));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(29));
        back.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("00:16", text(play, R.id.tv_radioNowTime));
        forward.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("00:32", text(play, R.id.tv_radioNowTime));

        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // Dropping at 500 of 1000 seeks to half of 1530 s, which is 765 s or 12:45. Dropping at
        // 995 gives 1522.35 s, shown as 25:22.
        drag.onProgressChanged(bar, 500, true);
        drag.onStopTrackingTouch(bar);
        assertEquals("12:45", text(play, R.id.tv_radioNowTime));
        assertEquals(500, bar.getProgress());
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 995, true);
        drag.onStopTrackingTouch(bar);
        assertEquals("25:22", text(play, R.id.tv_radioNowTime));
        // From 25:22 a forward step stops at the 25:30 duration, and the bar fills to 1000.
        forward.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("clamped at the duration", "25:30", text(play, R.id.tv_radioNowTime));
        assertEquals(1000, bar.getProgress());

        TextView speed = play.findViewById(R.id.tv_play_speed);
        // Speed starts at 1.0 and each tap moves through 1.2, 1.5, 2.0 and back to 1.0, so five
        // taps end on 1.2.
        for (String next : new String[]{"语速×1.2", "语速×1.5", "语速×2.0", "语速×1.0", "语速×1.2"}) {
            speed.performClick();
            assertEquals(next, speed.getText().toString());
        }
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 0, true);
        drag.onStopTrackingTouch(bar);
        shadowOf(getMainLooper()).idle();
        assertEquals("00:00", text(play, R.id.tv_radioNowTime));
        View toggle = play.findViewById(R.id.img_radio_playAndPause);
        toggle.performClick();
        assertFalse(toggle.isSelected());
        // At 1.2 times speed, 10.5 fake seconds play 12.6 s of audio, shown as 00:12.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10500));
        assertEquals("1.2 times as fast", "00:12", text(play, R.id.tv_radioNowTime));
        // While the toggle is selected, ten more seconds pass and the time does not move.
        // Switching back to video then shows the same 00:12, so the position carries across modes.
        toggle.performClick();
        assertTrue(toggle.isSelected());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        play.findViewById(R.id.rl_video).performClick();
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.rl_radio).getVisibility());
        assertTrue(texts(player).get(1).contains("00:12/25:30"));
    }

    @Test
    public void radioButtonShowsWhileMusicPlaysAndOpensAudioModeThatSeeks() throws Exception {
        VipUserCache.setUserId(app, "1");
        // The cached parent id 204 decides which course the radio button reopens.
        VipUserCache.setParentId(app, "204");
        MainActivity quiet = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, quiet.findViewById(R.id.img_radioBg).getVisibility());
        // The radio button stays hidden while no music plays. It shows only in an activity built
        // after the AudioManager shadow reports music as active.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View radio = main.findViewById(R.id.img_radioBg);
        assertEquals(View.VISIBLE, radio.getVisibility());
        radio.performClick();
        // The player opens straight into audio mode on the 204 course, with the video underline
        // hidden.
        final PlayCourseActivity play = follow(main, PlayCourseActivity.class);
        final ListView items = play.findViewById(R.id.listViewChildSelection);
        waitFor(() -> items.getChildCount() == 2);
        shadowOf(getMainLooper()).idle();
        assertEquals("民法入门免费课", text(play, R.id.tv_courseName));
        assertEquals(View.GONE, play.findViewById(R.id.ijkPlayer).getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.rl_radio).getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.audioMode_line).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.videoMode_line).getVisibility());
        assertEquals("15:00", text(play, R.id.tv_radioTotalTime));
        SeekBar bar = play.findViewById(R.id.radio_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // Half of the 900 s total is 450 s, so dropping at 500 shows 07:30.
        drag.onProgressChanged(bar, 500, true);
        drag.onStopTrackingTouch(bar);
        assertEquals("07:30", text(play, R.id.tv_radioNowTime));
        assertEquals(500, bar.getProgress());
    }
}
