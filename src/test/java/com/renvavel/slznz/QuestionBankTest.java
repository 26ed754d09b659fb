/*
 * Exercises the question bank reached from the home screen's second tab: the course tree and its
 * stats, the five entry tiles, practice runs in ChoiceQuestionActivity with their answer sheet and
 * timer, and the wrong-question, collection and daily-question screens. Each test starts from
 * ceshi(), which builds MainActivity as a given user, and moves between screens with taps and
 * started intents. net() sits between steps because later screens read what earlier requests and
 * local saves stored. Answers reach the server either through postAnswers() or by quitting a
 * practice run, and they then change the counts shown on later screens.
 */
package com.renvavel.slznz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.renvavel.slznz.activity.AnswerSheetActivity;
import com.renvavel.slznz.activity.ChoiceQuestionActivity;
import com.renvavel.slznz.activity.EveryDayOneQActivity;
import com.renvavel.slznz.activity.LoginAndRegisterActivity;
import com.renvavel.slznz.activity.MainActivity;
import com.renvavel.slznz.activity.MyCollectionActivity;
import com.renvavel.slznz.activity.OldExamListActivity;
import com.renvavel.slznz.activity.WrongQuestionActivity;
import com.renvavel.slznz.bean.TestQuestionBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.data.QDataManager;
import com.renvavel.slznz.data.STimeManager;
import com.renvavel.slznz.utils.JSONUtils;
import com.renvavel.slznz.utils.VipUserCache;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.views.recycler.MyRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The question bank, run from the 测试 tab against the backend stand-in. */
public class QuestionBankTest extends AppTestBase {

    /**
     * Holds the controller from the last ceshi() call, so a test can pause and resume MainActivity
     * to make it reload.
     */
    private ActivityController<MainActivity> app;

    /**
     * The user id is stored before the activity is built, and an empty id runs the tab as a
     * logged-out user. The call returns once the course tree has at least one group and all
     * network calls have finished.
     */
    MainActivity ceshi(String userId) throws Exception {
        VipUserCache.setUserId(RuntimeEnvironment.getApplication(), userId);
        app = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = app.get();
        main.findViewById(R.id.layout_2).performClick();
        // findViewById is checked for null first because the tab's fragment view may not exist
        // yet, and the short circuit keeps tree() from failing on null.
        waitFor(() -> main.findViewById(R.id.f_ceshi_expandable_lv) != null
                && tree(main, R.id.f_ceshi_expandable_lv).getExpandableListAdapter().getGroupCount() > 0);
        net();
        return main;
    }

    static ExpandableListView tree(Activity a, int id) {
        return (ExpandableListView) a.findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches only the tiles currently laid out and clicks the inner ll_f_cs view, which holds
     * the click handler. If no tile shows the name, the test fails with that name.
     */
    static void tile(MainActivity main, String name) {
        ViewGroup tiles = ((MyRecyclerView) main.findViewById(R.id.f_ceshi_classify_recycler)).getRecyclerView();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (texts(tiles.getChildAt(i)).contains(name)) {
                tiles.getChildAt(i).findViewById(R.id.ll_f_cs).performClick();
                return;
            }
        }
        fail(name);
    }

    /**
     * Taps a row by sending real down and up touches to the root view, so that the list's own
     * touch handling performs the item, group or child click, which performClick on the row would
     * bypass. The row is first scrolled fully on screen so that its window position lies inside
     * the list.
     */
    static void tapRow(AbsListView list, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                int[] xy = new int[2];
                row.getLocationInWindow(xy);
                // The touch lands at the row's centre. For example, a 480x96 row whose window
                // location is (0, 200) is touched at (240, 248).
                float x = xy[0] + row.getWidth() / 2f, y = xy[1] + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                // Lifting 50 ms after the press keeps the gesture well below the long-press
                // timeout, so it counts as a tap.
                row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                // The list delivers the click through posted work, so the looper is run forward
                // before the caller looks at the result.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
        }
        // On failure, every text in the list is included in the message to show what was present.
        fail(text + " not in " + texts(list));
    }

    static void net() throws Exception {
        // Both conditions are needed: OkHttp delivers responses through the main looper, so a zero
        // running-call count alone could return before the callbacks have updated the screens.
        waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * idAnswer holds question id and answer pairs. For example, ("1001", "C", "1002", "A") posts
     * two answers, while an odd count makes idAnswer[i + 1] throw. Any request error fails the
     * test.
     */
    static void postAnswers(String userId, String... idAnswer) throws Exception {
        List<TestQuestionBean> list = new ArrayList<>();
        for (int i = 0; i < idAnswer.length; i += 2) {
            TestQuestionBean b = new TestQuestionBean();
            b.setId(idAnswer[i]);
            b.setMyAnswer(idAnswer[i + 1]);
            list.add(b);
        }
        // The body is built with the same JSON helper the app uses, so the server stores these
        // answers as if they came from a practice run.
        OkHttpUtils.postString().url(Constants.Add_UserAnswer_URL).content(JSONUtils.getUserAnswerJson(userId, "1", null, null, list))
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        fail(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
        net();
    }

    /**
     * Follows the next started activity and waits until its first requests finish, so its lists
     * are filled on return.
     */
    static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        T a = follow(from, type);
        net();
        return a;
    }

    static ViewPager pager(ChoiceQuestionActivity q) throws Exception {
        final ViewPager vp = (ViewPager) q.findViewById(R.id.vp_choice_question);
        // The pager gets its adapter only after the questions load, so callers wait for it here.
        waitFor(() -> vp.getAdapter() != null);
        return vp;
    }

    static View page(ChoiceQuestionActivity q, int i) throws Exception {
        ViewPager vp = pager(q);
        // Jumping straight to the page without animation and then idling makes the pager create
        // that page's fragment before its view is read.
        vp.setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    static ListView list(View page, int id) {
        return (ListView) page.findViewById(id);
    }

    static void click(View page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the practice the source screen just requested, asserting first that the request
     * really targets ChoiceQuestionActivity.
     */
    static ActivityController<ChoiceQuestionActivity> practice(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ChoiceQuestionActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChoiceQuestionActivity> c = Robolectric.buildActivity(ChoiceQuestionActivity.class, intent).setup();
        net();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Chronometer only runs while its window is visible, so without this the timer would not
        // advance during the idle periods the tests use.
        c.get().findViewById(R.id.chronometer_timer).dispatchWindowVisibilityChanged(View.VISIBLE);
        return c;
    }

    static void quit(ActivityController<ChoiceQuestionActivity> c) throws Exception {
        // Back opens a confirmation dialog, and its confirm button finishes the activity.
        c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_quit_sure).performClick();
        assertTrue(c.get().isFinishing());
        // Running pause, stop and destroy lets the activity's own lifecycle code run, and net()
        // waits for any requests it sends, before the test reads the stored time or answers.
        c.pause().stop().destroy();
        net();
    }

    static GridView popupGrid() {
        // The course picker opens as a popup window, so its grid is found through the latest popup
        // rather than the activity.
        return (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridView_CSType);
    }

    @Test
    public void ceshiTabShowsCoursesStatsAndTreeAndAsksForLogin() throws Exception {
        // As a logged-out user, every tile and every tree child opens the login screen instead of
        // its feature.
        MainActivity main = ceshi("");
        ExpandableListView tree = tree(main, R.id.f_ceshi_expandable_lv);
        assertEquals("民法", text(main, R.id.f_ceshi_top_title_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_start_test).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_parentZQL).getVisibility());
        assertEquals(Arrays.asList("民法总则", "共8题", "物权", "共7题"), texts(tree));
        for (String name : new String[]{"历年真题", "智能练习", "错题集", "我的收藏", "每日一题"}) {
            tile(main, name);
            assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        tapRow(tree, "物权");
        tapRow(tree, "担保物权");
        // Consumes the login intent started by the tree tap, so later intent checks see only newer
        // starts.
        follow(main, LoginAndRegisterActivity.class);

        // Three of these four answers are correct and one is wrong, which produces the stats
        // asserted further down.
        postAnswers("1", "1001", "C", "1002", "A", "1005", "B", "1009", "B");
        VipUserCache.setUserId(main, "1");
        // Pausing and resuming makes the tab reload with the new user id.
        app.pause().resume();
        main.findViewById(R.id.f_ceshi_menu_img).performClick();
        ViewGroup menu = ((MyRecyclerView) main.findViewById(R.id.layout_menu_recycler)).getRecyclerView();
        assertEquals(Arrays.asList("民法", "刑法", "民事诉讼法"), texts(menu));
        menu.getChildAt(1).performClick();
        net();
        assertEquals("刑法", text(main, R.id.f_ceshi_top_title_tv));
        // The chosen menu row stays marked as selected.
        assertTrue(menu.getChildAt(1).findViewById(R.id.item_layout_menu_tv).isSelected());
        assertEquals(Arrays.asList("犯罪构成", "共8题", "刑罚", "共4题"), texts(tree).subList(0, 4));
        menu.getChildAt(0).performClick();
        net();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_parentZQL).getVisibility());
        // The accuracy is right answers over answered ones: 3 / (3 + 1) = 75%.
        assertEquals(Arrays.asList("3 /道", "1 /道", "15 /道", "75%"), Arrays.asList(text(main, R.id.tv_correctNum),
                text(main, R.id.tv_wrongNum), text(main, R.id.tv_totalSubjectNum), text(main, R.id.tv_zql)));
        tapRow(tree, "民法总则");
        tapRow(tree, "民事主体");
        Intent practice = shadowOf(main).getNextStartedActivity();
        assertEquals(ChoiceQuestionActivity.class.getName(), practice.getComponent().getClassName());
        // The practice intent carries the course, chapter and section ids along with the section's
        // title and question count.
        assertEquals(Arrays.asList("1", "11", "111", "民事主体", "4"), Arrays.asList(practice.getStringExtra("menuId"),
                practice.getStringExtra("knowId"), practice.getStringExtra("questionId"),
                practice.getStringExtra("questionTitle"), practice.getStringExtra("questionNum")));
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment ceshi = fm.findFragmentById(R.id.frame_layout);
        // Detaching and reattaching the fragment rebuilds its view, and the tile count must remain
        // 5, so tiles added again on rebuild would show up here as 10.
        fm.beginTransaction().detach(ceshi).commitNow();
        fm.beginTransaction().attach(ceshi).commitNow();
        assertEquals(5, ((MyRecyclerView) main.findViewById(R.id.f_ceshi_classify_recycler)).getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void practiceMarksEachTypeStoresAndRestoresAnswersAndPostsThemOnQuit() throws Exception {
        MainActivity main = ceshi("1");
        ExpandableListView tree = tree(main, R.id.f_ceshi_expandable_lv);
        tapRow(tree, "民法总则");
        tapRow(tree, "民事法律行为");
        Intent intent = shadowOf(main).peekNextStartedActivity();
        ActivityController<ChoiceQuestionActivity> c = practice(main);
        ChoiceQuestionActivity q = c.get();

        View p = page(q, 0);
        assertEquals(Arrays.asList("民事法律行为", "1", "/4", "单选题", "下列哪一行为属于单方民事法律行为？"), texts(p).subList(0, 5));
        // Picking a wrong option shows the right answer, the picked answer and the analysis at
        // once.
        tapRow(list(p, R.id.listView_answer), "C. 结婚");
        assertTrue(texts(p).containsAll(Arrays.asList("正确答案 B", "我的答案 C", "遗嘱仅凭遗嘱人一方的意思表示即可成立，属于单方民事法律行为。")));
        p = page(q, 1);
        for (String option : new String[]{"A. 无民事行为能力人实施的民事法律行为", "B. 行为人与相对人以虚假的意思表示实施的民事法律行为",
                "C. 违背公序良俗的民事法律行为"}) {
            // Multiple-choice options are only toggled, and marking waits for the check button
            // below.
            tapRow(list(p, R.id.lv_multipleAnswer), option);
        }
        click(p, R.id.tv_mCheckAnalysis);
        assertTrue(texts(p).containsAll(Arrays.asList("不定项选择", "正确答案 ABC", "我的答案 ABC")));
        p = page(q, 2);
        ((EditText) p.findViewById(R.id.et_sAnswer)).setText("重大误解、受欺诈");
        click(p, R.id.tv_checkAnalysis);
        assertTrue(texts(p).contains("《民法典》第147条至第151条规定了可撤销民事法律行为的四种类型。"));
        // The short answer has no right-answer row, so its stored status stays null.
        assertEquals(View.GONE, p.findViewById(R.id.rl_correctAnswer).getVisibility());
        p = page(q, 3);
        ListView blanks = list(p, R.id.listView_discussAnswer);
        ((EditText) blanks.getChildAt(1).findViewById(R.id.et_discussionAnswer)).setText("探真意");
        ((EditText) blanks.getChildAt(0).findViewById(R.id.et_discussionAnswer)).setText("按词句");
        click(p, R.id.tv_discussCheckAnalysis);
        assertTrue(texts(p).contains("见《民法典》第142条。"));
        // Returning to page 0 checks that its marking survives the fragment being rebuilt.
        assertTrue(texts(page(q, 0)).containsAll(Arrays.asList("正确答案 B", "我的答案 C")));
        // Each row lists the question id, stored answer and status: "0" for the wrong single
        // choice (C against B), "1" for the right multiple choice, and null for the two free-text
        // kinds.
        String[][] stored = {{"1005", "C", "0"}, {"1006", "ABC", "1"}, {"1007", "重大误解、受欺诈", null}, {"1008", "按词句,探真意,", null}};
        for (String[] s : stored) {
            TestQuestionBean b = QDataManager.getQuestionByID(q, s[0]);
            assertEquals(Arrays.asList(s), Arrays.asList(b.getId(), b.getMyAnswer(), b.getAnswerStatus()));
            assertEquals("112", b.getParentSectionId());
        }

        // Moving the main looper clock 20 seconds forward lets the chronometer count that time
        // before quitting saves it under section 112.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        quit(c);
        long saved = Long.parseLong(STimeManager.getSTimeByID(q, "112").getcTime());
        assertTrue(String.valueOf(saved), saved >= 20);
        ChoiceQuestionActivity again = Robolectric.buildActivity(ChoiceQuestionActivity.class, intent).setup().get();
        net();
        // The restored timer shows the saved seconds as mm:ss. For example, 23 seconds reads
        // "00:23".
        assertEquals(String.format("%02d:%02d", saved / 60, saved % 60), text(again, R.id.chronometer_timer));
        p = page(again, 0);
        assertTrue(texts(p).containsAll(Arrays.asList("正确答案 B", "我的答案 C")));
        // Questions already answered come back locked, with options and text fields disabled.
        assertFalse(list(p, R.id.listView_answer).isEnabled());
        EditText essay = (EditText) page(again, 2).findViewById(R.id.et_sAnswer);
        assertEquals("重大误解、受欺诈", essay.getText().toString());
        assertFalse(essay.isEnabled());
        p = page(again, 3);
        blanks = list(p, R.id.listView_discussAnswer);
        assertEquals(Arrays.asList("按词句", "探真意"), texts(blanks));

        tile(main, "错题集");
        WrongQuestionActivity wrong = open(main, WrongQuestionActivity.class);
        assertEquals(Arrays.asList("民法总则", "共1题"), texts(tree(wrong, R.id.expandable_lv_CW)));
        main.findViewById(R.id.f_ceshi_menu_img).performClick();
        ((MyRecyclerView) main.findViewById(R.id.layout_menu_recycler)).getRecyclerView().getChildAt(0).performClick();
        net();
        // Quitting posted two answers, one right and one wrong, so the stats become 1 right and 1
        // wrong out of 15, and 1 / 2 gives 50%.
        assertEquals(Arrays.asList("1 /道", "1 /道", "15 /道", "50%"), Arrays.asList(text(main, R.id.tv_correctNum),
                text(main, R.id.tv_wrongNum), text(main, R.id.tv_totalSubjectNum), text(main, R.id.tv_zql)));
    }

    @Test
    public void smartPracticeHasFifteenQuestionsWithTheirSheetAndTimer() throws Exception {
        MainActivity main = ceshi("1");
        tile(main, "智能练习");
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals("1", intent.getStringExtra("csMenuId"));
        ActivityController<ChoiceQuestionActivity> c = practice(main);
        ChoiceQuestionActivity q = c.get();
        assertEquals(15, pager(q).getAdapter().getCount());
        assertEquals(Arrays.asList("智能练习", "1", "/15"), texts(page(q, 0)).subList(0, 3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        q.findViewById(R.id.img_questionSheet).performClick();
        AnswerSheetActivity sheet = follow(q, AnswerSheetActivity.class);
        List<String> cells = new ArrayList<>();
        // Only all-digit texts are kept, which drops the type headings and leaves one entry per
        // question cell.
        for (String s : texts(sheet.findViewById(R.id.sv_box))) {
            if (s.matches("\\d+")) {
                cells.add(s);
            }
        }
        assertEquals(15, cells.size());
        assertEquals("15", cells.get(14));
        quit(c);
        assertEquals(15, QDataManager.getQuestionList(q, null).size());
        ChoiceQuestionActivity again = Robolectric.buildActivity(ChoiceQuestionActivity.class, intent).setup().get();
        net();
        long saved = Long.parseLong(STimeManager.getSTimeByID(again, null).getcTime());
        // The looper was moved 30 seconds forward, and the check allows down to 28 seconds saved.
        assertTrue(String.valueOf(saved), saved >= 28);
        assertEquals(String.format("%02d:%02d", saved / 60, saved % 60), text(again, R.id.chronometer_timer));
    }

    @Test
    public void answerSheetHasAGridPerRunOfATypeColouredByStatusAndATapMovesThePractice() throws Exception {
        MainActivity main = ceshi("1");
        tile(main, "历年真题");
        OldExamListActivity exams = open(main, OldExamListActivity.class);
        GridView grid = (GridView) exams.findViewById(R.id.gridView_oldExam);
        tapRow(grid, "2017年国家司法考试卷三");
        ActivityController<ChoiceQuestionActivity> c = practice(exams);
        ChoiceQuestionActivity q = c.get();
        tapRow(list(page(q, 0), R.id.listView_answer), "C. 17周岁的高中生");
        View p = page(q, 1);
        tapRow(list(p, R.id.lv_multipleAnswer), "A. 有限责任公司");
        tapRow(list(p, R.id.lv_multipleAnswer), "C. 个人独资企业");
        click(p, R.id.tv_mCheckAnalysis);
        q.findViewById(R.id.img_questionSheet).performClick();
        AnswerSheetActivity sheet = follow(q, AnswerSheetActivity.class);
        assertEquals(Arrays.asList("单选题", "1", "多选题", "2", "不定项选择", "3", "单选题", "4", "多选题", "5"),
                texts(sheet.findViewById(R.id.sv_box)));
        ViewGroup box = (ViewGroup) sheet.findViewById(R.id.sv_box);
        int[] backgrounds = {R.drawable.bg_answer_right, R.drawable.bg_answer_error, 0};
        for (int i = 0; i < 3; i++) {
            // Each section holds its heading at child 0 and its grid at child 1, and the first
            // cell of sections 0 to 2 stands for questions 1 to 3.
            View cell = ((GridView) ((ViewGroup) box.getChildAt(i)).getChildAt(1)).getChildAt(0);
            // Question 1 was answered correctly, question 2 was checked with a wrong set of
            // options and question 3 has no answer, so its cell background comes from no resource
            // (0).
            assertEquals(backgrounds[i], shadowOf(cell.getBackground()).getCreatedFromResId());
        }
        tapRow((GridView) ((ViewGroup) box.getChildAt(2)).getChildAt(1), "3");
        assertTrue(sheet.isFinishing());
        // The tapped question number is applied when the practice resumes, so pausing and resuming
        // is needed before reading the pager's position.
        c.pause().resume();
        assertEquals(2, pager(q).getCurrentItem());

        page(q, 0);
        q.findViewById(R.id.img_questionSheet).performClick();
        sheet = follow(q, AnswerSheetActivity.class);
        // Leaving the sheet with its back button keeps the current page, which here is 0.
        sheet.findViewById(R.id.img_sheet_back).performClick();
        c.pause().resume();
        assertEquals(0, pager(q).getCurrentItem());
    }

    @Test
    public void pastExamsListOpensTheExamAsAPractice() throws Exception {
        MainActivity main = ceshi("1");
        tile(main, "历年真题");
        OldExamListActivity exams = open(main, OldExamListActivity.class);
        GridView grid = (GridView) exams.findViewById(R.id.gridView_oldExam);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(Arrays.asList("2017年", "2017年国家司法考试卷二"), texts(grid.getChildAt(0)));
        tapRow(grid, "2015年国家司法考试卷三");
        Intent intent = shadowOf(exams).peekNextStartedActivity();
        // A past paper is opened by its know id, its year-exam id and a display title built for
        // the paper.
        assertEquals(Arrays.asList("900", "905", "2015 司法考试 真题"), Arrays.asList(intent.getStringExtra("knowId"),
                intent.getStringExtra("yearExamId"), intent.getStringExtra("yearExamTitle")));
        ChoiceQuestionActivity q = open(exams, ChoiceQuestionActivity.class);
        assertEquals(4, pager(q).getAdapter().getCount());
        assertEquals(Arrays.asList("2015 司法考试 真题", "1", "/4"), texts(page(q, 0)).subList(0, 3));
        assertTrue(texts(page(q, 1)).contains("关于动产交付，下列哪些属于观念交付？"));
        // The paper's four questions are stored locally under its year-exam id.
        assertEquals(4, QDataManager.getQuestionList(q, "905").size());
    }

    @Test
    public void wrongQuestionsListByCourseOpensTheWrongOnes() throws Exception {
        // The posted answers include wrong ones in two civil-law chapters and one in a second
        // course, which the trees below count.
        postAnswers("1", "1001", "C", "1005", "C", "1009", "B", "1010", "AB", "2001", "A");
        MainActivity main = ceshi("1");
        tile(main, "错题集");
        WrongQuestionActivity wrong = open(main, WrongQuestionActivity.class);
        ExpandableListView tree = tree(wrong, R.id.expandable_lv_CW);
        assertEquals(Arrays.asList("错题集", "民法"), Arrays.asList(text(wrong, R.id.tv_CWTitle), text(wrong, R.id.tv_CWType)));
        assertEquals(Arrays.asList("民法总则", "共1题", "物权", "共2题"), texts(tree));
        tapRow(tree, "民法总则");
        tapRow(tree, "物权");
        // Expanding the second group collapsed the first, so only one chapter stays open at a
        // time.
        assertFalse(tree.isGroupExpanded(0));
        assertTrue(tree.isGroupExpanded(1));
        tapRow(tree, "物权变动");
        Intent intent = shadowOf(wrong).peekNextStartedActivity();
        // The wrongQuestion extra marks the run as a wrong-question review, and questionNum is
        // that section's wrong count.
        assertEquals(Arrays.asList("121", "物权变动", "2", "wrongQuestion"), Arrays.asList(intent.getStringExtra("questionId"),
                intent.getStringExtra("questionTitle"), intent.getStringExtra("questionNum"), intent.getStringExtra("wrongQuestion")));
        ChoiceQuestionActivity q = open(wrong, ChoiceQuestionActivity.class);
        assertEquals(2, pager(q).getAdapter().getCount());
        assertTrue(texts(page(q, 1)).contains("关于动产交付，下列哪些属于观念交付？"));

        wrong.findViewById(R.id.rl_CWType).performClick();
        // Position 1 in the popup grid selects the second course, and the tree then reloads for
        // it.
        popupGrid().performItemClick(null, 1, 1);
        net();
        assertEquals("刑法", text(wrong, R.id.tv_CWType));
        assertEquals(Arrays.asList("犯罪构成", "共1题"), texts(tree));
    }

    @Test
    public void withNoCoursesTheCollectionAndDailyQuestionStopLoading() throws Exception {
        // With an empty course list served, both screens must still close their loading dialog
        // after their requests end.
        serveData(d -> d.put("courses", new JSONArray()));
        VipUserCache.setUserId(RuntimeEnvironment.getApplication(), "1");
        for (Class<? extends Activity> type : Arrays.asList(MyCollectionActivity.class, EveryDayOneQActivity.class)) {
            Robolectric.buildActivity(type).setup();
            net();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void collectedQuestionShowsInTheCollectionByCourse() throws Exception {
        MainActivity main = ceshi("1");
        ExpandableListView ceshiTree = tree(main, R.id.f_ceshi_expandable_lv);
        tapRow(ceshiTree, "民法总则");
        tapRow(ceshiTree, "民事主体");
        ActivityController<ChoiceQuestionActivity> c = practice(main);
        // The collect button acts on the page currently shown, here question 3 of the section.
        page(c.get(), 2);
        c.get().findViewById(R.id.img_questionCollect).performClick();
        net();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        quit(c);

        tile(main, "我的收藏");
        MyCollectionActivity mine = open(main, MyCollectionActivity.class);
        ExpandableListView tree = tree(mine, R.id.expandable_lv_CW);
        assertEquals(Arrays.asList("试题收藏", "民法"), Arrays.asList(text(mine, R.id.tv_CWTitle), text(mine, R.id.tv_CWType)));
        // Collected questions are grouped by chapter under the first course, with a collected
        // count in place of the question count.
        assertEquals(Arrays.asList("民法总则", "收藏1题"), texts(tree));
        tapRow(tree, "民法总则");
        tapRow(tree, "民事主体");
        Intent intent = shadowOf(mine).peekNextStartedActivity();
        assertEquals(Arrays.asList("111", "民事主体", "1", "collection"), Arrays.asList(intent.getStringExtra("questionId"),
                intent.getStringExtra("questionTitle"), intent.getStringExtra("questionNum"), intent.getStringExtra("collection")));
        ChoiceQuestionActivity collected = open(mine, ChoiceQuestionActivity.class);
        assertEquals(1, pager(collected).getAdapter().getCount());
        assertTrue(texts(page(collected, 0)).contains("下列哪些属于法人？"));

        mine.findViewById(R.id.rl_CWType).performClick();
        popupGrid().performItemClick(null, 1, 1);
        net();
        assertEquals("刑法", text(mine, R.id.tv_CWType));
        // The second course has no collections, so its tree has no groups.
        assertEquals(0, tree.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void dailyQuestionShowsOneQuestionPerCourse() throws Exception {
        MainActivity main = ceshi("1");
        tile(main, "每日一题");
        EveryDayOneQActivity daily = open(main, EveryDayOneQActivity.class);
        ViewPager vp = (ViewPager) daily.findViewById(R.id.vp_eo_question);
        assertEquals("民法", text(daily, R.id.tv_everyOneType));
        assertEquals(1, vp.getAdapter().getCount());
        View p = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(0).getView();
        // The top detail bar, which holds question progress, is hidden on the daily question.
        assertEquals(View.GONE, p.findViewById(R.id.rl_detail_top).getVisibility());
        String civil = ((TextView) p.findViewById(R.id.tv_questionTitle)).getText().toString();
        assertFalse(civil.isEmpty());

        daily.findViewById(R.id.rl_everyOneType).performClick();
        popupGrid().performItemClick(null, 1, 1);
        net();
        assertEquals("刑法", text(daily, R.id.tv_everyOneType));
        p = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(0).getView();
        String criminal = ((TextView) p.findViewById(R.id.tv_questionTitle)).getText().toString();
        // Switching course loads a different daily question and closes the picker popup.
        assertFalse(criminal.isEmpty() || criminal.equals(civil));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        daily.findViewById(R.id.img_everyOneCollect).performClick();
        net();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        tile(main, "我的收藏");
        MyCollectionActivity mine = open(main, MyCollectionActivity.class);
        mine.findViewById(R.id.rl_CWType).performClick();
        popupGrid().performItemClick(null, 1, 1);
        net();
        ExpandableListView tree = tree(mine, R.id.expandable_lv_CW);
        // Indexes 0 and 1 are the group title and its count, and after the group is expanded index
        // 2 is its first child.
        assertEquals("收藏1题", texts(tree).get(1));
        tapRow(tree, texts(tree).get(0));
        tapRow(tree, texts(tree).get(2));
        ChoiceQuestionActivity collected = open(mine, ChoiceQuestionActivity.class);
        // The collected daily question opens in a practice run under the second course.
        assertTrue(texts(page(collected, 0)).contains(criminal));
    }
}
