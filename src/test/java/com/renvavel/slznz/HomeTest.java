/*
 * Checks the home tab against server data, its 换一换 rotation, the screens its taps open, and the
 * search opened from the home box. home() builds the main screen and waits until the exam grid
 * shows four cells and the live list three, so each test starts with data loaded. cells reads one
 * text view from each attached child of a recycler, tapCell clicks a child by position, started
 * checks only the next started Intent, and enter types text and presses Enter in the home search
 * box. The expected titles are kept in two lists so the rotated orders can be written as their
 * indexes.
 */
package com.renvavel.slznz;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvavel.slznz.activity.CaptureActivity;
import com.renvavel.slznz.activity.ChoiceQuestionActivity;
import com.renvavel.slznz.activity.CourseInfoListActivity;
import com.renvavel.slznz.activity.LiveNativeActivity;
import com.renvavel.slznz.activity.MainActivity;
import com.renvavel.slznz.activity.PlayCourseActivity;
import com.renvavel.slznz.activity.SearchActivity;
import com.renvavel.slznz.utils.VipUserCache;
import com.telreno.mylibrary.views.recycler.MyRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (server data, 换一换, taps) and the search from the home box. */
public class HomeTest extends AppTestBase {
    /**
     * Six exam titles, of which the grid shows four at a time.
     */
    private static final List<String> EXAMS = Arrays.asList("2017年国家司法考试卷二", "2017年国家司法考试卷三",
            "2016年国家司法考试卷二", "2016年国家司法考试卷三", "2015年国家司法考试卷三", "2015年国家司法考试卷四");
    /**
     * Five course titles, of which the video list shows three at a time.
     */
    private static final List<String> VIDEOS = Arrays.asList("民法精讲班", "刑法精讲班", "民事诉讼法精讲班", "民法入门免费课", "刑法入门免费课");

    private MainActivity home() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both recyclers fill from network answers, so their cell counts show that loading is
        // done.
        waitFor(() -> cells(main, R.id.f_shouye_tk_recycler, R.id.tv_home_tk_des).size() == 4
                && cells(main, R.id.f_shouye_live_recycler, R.id.tv_homeLiveTitle).size() == 3);
        return main;
    }

    /** The given text of each cell the recycler shows, in order. */
    private static List<String> cells(Activity a, int recycler, int text) {
        // Only children currently laid out are read, so cells that are not attached are not in the
        // list.
        ViewGroup rv = ((MyRecyclerView) a.findViewById(recycler)).getRecyclerView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(text)).getText().toString());
        }
        return out;
    }

    private static void tapCell(Activity a, int recycler, int position) {
        ((MyRecyclerView) a.findViewById(recycler)).getRecyclerView().getChildAt(position).performClick();
    }

    /**
     * Only inspects the Intent and checks its target class; no activity is built from it.
     */
    private static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void enter(Activity a, String text) {
        EditText et = (EditText) a.findViewById(R.id.et_home_search);
        et.setText(text);
        // Both a key down and a key up for Enter are sent, as a real key press would be.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void homeShowsServerDataAndTapsOpenTheirScreens() throws Exception {
        VipUserCache.setUserId(RuntimeEnvironment.getApplication(), "1");
        MainActivity main = home();
        assertEquals(EXAMS.subList(0, 4), cells(main, R.id.f_shouye_tk_recycler, R.id.tv_home_tk_des));
        assertEquals(Arrays.asList("2017年", "2017年", "2016年", "2016年"), cells(main, R.id.f_shouye_tk_recycler, R.id.tv_home_tk_year));
        assertEquals(Arrays.asList("5", "5", "4", "5"), cells(main, R.id.f_shouye_tk_recycler, R.id.tv_home_tk_num));
        assertEquals(VIDEOS.subList(0, 3), cells(main, R.id.f_shouye_video_recycler, R.id.tv_home_videoTitle));
        assertEquals("犯罪构成、刑罚制度与常考罪名逐一突破", cells(main, R.id.f_shouye_video_recycler, R.id.tv_home_videoDes).get(1));
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.f_shouye_indicator_layout)).getChildCount());
        assertEquals(Arrays.asList("民诉法冲刺直播：证据专题", "刑法冲刺直播：常考罪名", "民法冲刺直播：合同编"),
                cells(main, R.id.f_shouye_live_recycler, R.id.tv_homeLiveTitle));
        assertEquals(Arrays.asList("未开始", "未开始", "直播中"), cells(main, R.id.f_shouye_live_recycler, R.id.tv_homeLiveStatus));
        assertEquals(Arrays.asList("主讲人：王强", "主讲人：李华", "主讲人：张明"), cells(main, R.id.f_shouye_live_recycler, R.id.tv_homeLiveAuthor));
        assertEquals(Arrays.asList("¥0", "¥0", "¥99"), cells(main, R.id.f_shouye_live_recycler, R.id.tv_homeLivePrice));

        // Cell 2 holds the third title, and the exam screen is expected to get id "903" and show
        // that title with "/4".
        tapCell(main, R.id.f_shouye_tk_recycler, 2);
        final ChoiceQuestionActivity exam = follow(main, ChoiceQuestionActivity.class);
        assertEquals("903", exam.getIntent().getStringExtra("yearExamId"));
        waitFor(() -> texts(exam.getWindow().getDecorView()).containsAll(Arrays.asList(EXAMS.get(2), "/4")));

        tapCell(main, R.id.f_shouye_video_recycler, 1);
        // Cell 1 of the video list is the second course, expected to open with parent id "202".
        assertEquals("202", started(main, PlayCourseActivity.class).getStringExtra("parentId"));

        tapCell(main, R.id.f_shouye_live_recycler, 0);
        final LiveNativeActivity live = follow(main, LiveNativeActivity.class);
        // The first live cell is expected to open the room for course "313".
        assertEquals("313", live.getIntent().getStringExtra("courseId"));
        waitFor(() -> texts(live.getWindow().getDecorView()).toString().contains("直播中"));

        main.findViewById(R.id.rl_scale).performClick();
        follow(main, CaptureActivity.class);
        main.findViewById(R.id.rl_message).performClick();
        follow(main, CourseInfoListActivity.class);
    }

    @Test
    public void changeRotatesGridAndVideosAndTapsFollowTheShownCells() throws Exception {
        final MainActivity main = home();
        // The window of four moves on by four and wraps over the six titles: from start 0 to 4,
        // showing 4, 5, 0, 1.
        main.findViewById(R.id.f_shouye_tk_change_tv).performClick();
        waitFor(() -> cells(main, R.id.f_shouye_tk_recycler, R.id.tv_home_tk_des)
                .equals(Arrays.asList(EXAMS.get(4), EXAMS.get(5), EXAMS.get(0), EXAMS.get(1))));
        // The next press moves from 4 to 8, which wraps to 2, so the grid shows titles 2 to 5.
        main.findViewById(R.id.f_shouye_tk_change_tv).performClick();
        waitFor(() -> cells(main, R.id.f_shouye_tk_recycler, R.id.tv_home_tk_des).equals(EXAMS.subList(2, 6)));
        tapCell(main, R.id.f_shouye_tk_recycler, 3);
        Intent exam = started(main, ChoiceQuestionActivity.class);
        // The fourth cell now holds the sixth title, so its id is "906" and not the one of the
        // first layout's fourth cell; the tap follows the shown cell.
        assertEquals("906", exam.getStringExtra("yearExamId"));
        assertEquals(EXAMS.get(5), exam.getStringExtra("yearExamTitle"));

        main.findViewById(R.id.f_shouye_kch_change_tv).performClick();
        // The window of three moves from 0 to 3 over five courses, showing 3, 4, then wrapping to
        // 0.
        waitFor(() -> cells(main, R.id.f_shouye_video_recycler, R.id.tv_home_videoTitle)
                .equals(Arrays.asList(VIDEOS.get(3), VIDEOS.get(4), VIDEOS.get(0))));
        tapCell(main, R.id.f_shouye_video_recycler, 0);
        // The first cell now holds the fourth course, expected with parent id "204".
        assertEquals("204", started(main, PlayCourseActivity.class).getStringExtra("parentId"));
    }

    @Test
    public void enterSearchesAndATapPlaysTheCourseButEmptyTextToasts() throws Exception {
        MainActivity main = home();
        // Both an empty and a spaces-only entry must give the fill-in toast and start no activity.
        for (String text : new String[]{"", "   "}) {
            // Clearing toasts first makes sure the toast read next came from this entry.
            ShadowToast.reset();
            enter(main, text);
            assertEquals("请填写搜索条件", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        enter(main, "刑法");
        final SearchActivity search = follow(main, SearchActivity.class);
        waitFor(() -> texts(search.getWindow().getDecorView()).containsAll(Arrays.asList("刑法", "刑法精讲班", "刑法入门免费课")));
        ((ListView) search.findViewById(R.id.listViewSearch)).performItemClick(null, 1, 1);
        // Position 1 of the results for "刑法" is expected to open course "205".
        assertEquals("205", started(search, PlayCourseActivity.class).getStringExtra("parentId"));
    }

    @Test
    public void pullDownOnSearchEndsTheRefresh() throws Exception {
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("etText", "民法")).setup().get();
        waitFor(() -> texts(search.getWindow().getDecorView()).contains("民法精讲班"));
        View pull = search.findViewById(R.id.searchPullLayout);
        long t = SystemClock.uptimeMillis();
        // The drag runs down the middle of the pull layout, from y 10 to y 400.
        float x = pull.getWidth() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves in steps of 40, so the pull passes the distance at which the header asks to
        // release.
        for (int y = 40; y <= 400; y += 40) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        assertTrue(texts(search.getWindow().getDecorView()).contains("释放立即刷新"));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
        assertTrue(texts(search.getWindow().getDecorView()).contains("正在刷新..."));
        waitFor(() -> !texts(search.getWindow().getDecorView()).contains("正在刷新..."));
        assertTrue(texts(search.getWindow().getDecorView()).contains("民法精讲班"));
        // A translation of 0 on the first child shows the header has moved back once the refresh
        // ended.
        assertEquals(0f, ((ViewGroup) pull).getChildAt(0).getTranslationY(), 0f);
    }
}
