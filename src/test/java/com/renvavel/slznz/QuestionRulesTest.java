/*
 * Checks, under Robolectric, the question bank's local tables, the posted answer JSON, the
 * question type names, and how ChoiceQuestionActivity marks, locks, stores and restores answers.
 * Small helpers build beans, collect ids and save section times. The marks helper reads each
 * option row's background back as a letter string, so one assertEquals checks a whole page's
 * marking. The two activity tests start ChoiceQuestionActivity twice with the same intent on the
 * same tables, so the second start shows what the first one stored.
 */
package com.renvavel.slznz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvavel.slznz.activity.ChoiceQuestionActivity;
import com.renvavel.slznz.adapter.AnswerSheetAdapter;
import com.renvavel.slznz.bean.TestDataBean;
import com.renvavel.slznz.bean.TestQuestionBean;
import com.renvavel.slznz.data.QDataBase;
import com.renvavel.slznz.data.QDataManager;
import com.renvavel.slznz.data.STimeManager;
import com.renvavel.slznz.utils.ExamUtil;
import com.renvavel.slznz.utils.JSONUtils;
import com.renvavel.slznz.utils.VipUserCache;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.renvavel.slznz.QuestionBankTest.click;
import static com.renvavel.slznz.QuestionBankTest.list;
import static com.renvavel.slznz.QuestionBankTest.net;
import static com.renvavel.slznz.QuestionBankTest.page;
import static com.renvavel.slznz.QuestionBankTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the question bank rests on: local tables, the posted answers, type names and the marking of answers. */
public class QuestionRulesTest extends AppTestBase {

    /**
     * Builds a question whose correct answer is always "B" and whose isAnswer is "true";
     * answerList copies myAnswer, which is why the JSON test expects answerList to equal myAnswer
     * ("C").
     */
    private static TestQuestionBean bean(String id, String type, String myAnswer, String status) {
        TestQuestionBean b = new TestQuestionBean();
        b.setId(id);
        b.setQuesType(type);
        b.setAnswer0("B");
        b.setIsAnswer("true");
        b.setMyAnswer(myAnswer);
        b.setAnswerList(myAnswer);
        b.setAnswerStatus(status);
        return b;
    }

    /**
     * Keeps list order, so the list assertions also check the order of the returned rows.
     */
    private static List<String> ids(List<TestQuestionBean> list) {
        List<String> out = new ArrayList<>();
        for (TestQuestionBean b : list) {
            out.add(b.getId());
        }
        return out;
    }

    /**
     * Saves seconds as the cTime of one section id; ChildTestData is an inner class, so it needs
     * an enclosing TestDataBean instance.
     */
    private static void saveTime(Activity a, String sectionId, String seconds) {
        TestDataBean.ChildTestData t = new TestDataBean().new ChildTestData();
        t.setId(sectionId);
        t.setcTime(seconds);
        STimeManager.createNewSTime(a, t);
    }

    /**
     * Turns each laid-out option row into one letter: G for green_line_bg, R for red_line_bg, P
     * for circular_left_ff8bg, '-' for anything else. For example, "R-G-" means row one is red and
     * row three is green. It reads only the rows the list has laid out.
     */
    private static String marks(ListView options) {
        // Runs queued main-looper work for 100 ms first, so backgrounds set by posted updates are
        // in place before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < options.getChildCount(); i++) {
            int res = shadowOf(options.getChildAt(i).findViewById(R.id.rl_itemChoice).getBackground()).getCreatedFromResId();
            out.append(res == R.drawable.green_line_bg ? 'G' : res == R.drawable.red_line_bg ? 'R' : res == R.drawable.circular_left_ff8bg ? 'P' : '-');
        }
        return out.toString();
    }

    /**
     * The cast to Spanned and the [0] index assume tv_yourAnswer holds styled text with at least
     * one ForegroundColorSpan.
     */
    private static int yourAnswerColor(View page) {
        Spanned s = (Spanned) ((TextView) page.findViewById(R.id.tv_yourAnswer)).getText();
        return s.getSpans(0, s.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void answerSheetCellOfAnUnansweredQuestionLooksUnanswered() {
        // Row 1 is a bare TestQuestionBean with nothing set. Its view is built from row 0's
        // answered cell passed as convertView, so the recycled cell must drop the answered
        // colours.
        AnswerSheetAdapter sheet = new AnswerSheetAdapter(Robolectric.buildActivity(Activity.class).get());
        sheet.setDatas(Arrays.asList(bean("1", "1", "B", "1"), new TestQuestionBean()));
        View cell = sheet.getView(1, sheet.getView(0, null, null), null);
        assertEquals(0xFF666666, ((TextView) cell.findViewById(R.id.tv_answer_num)).getCurrentTextColor());
        assertEquals(0xFFEEEEEE, ((ColorDrawable) cell.getBackground()).getColor());
    }

    @Test
    public void localTablesKeepQuestionsAnswersAndTimesPerSection() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        QDataBase.initDataBase(a);
        // Each row is id, parent section, type. q4 has no section, to check that a null section is
        // stored and queried as its own group.
        String[][] rows = {{"q1", "s1", "1"}, {"q2", "s2", "2"}, {"q3", "s1", "5"}, {"q4", null, "1"}};
        for (String[] r : rows) {
            TestQuestionBean b = bean(r[0], r[2], null, null);
            // With isAnswer cleared, the row exists for getQuestionIsExist, yet getQuestionByID
            // returns null for it until upDateQuestion writes an answered bean.
            b.setIsAnswer(null);
            b.setParentSectionId(r[1]);
            QDataManager.createNewQuestion(a, b);
        }
        assertTrue(QDataManager.getQuestionIsExist(a, "q1"));
        assertFalse(QDataManager.getQuestionIsExist(a, "q9"));
        assertNull(QDataManager.getQuestionByID(a, "q1"));
        // The update bean sets no parent section, yet q1 still reads s1 afterwards, so the update
        // keeps the section stored at insert.
        QDataManager.upDateQuestion(a, bean("q1", "1", "C", "0"));
        TestQuestionBean q1 = QDataManager.getQuestionByID(a, "q1");
        assertEquals(Arrays.asList("q1", "B", "true", "C", "0", "1", "s1"), Arrays.asList(q1.getId(), q1.getAnswer0(),
                q1.getIsAnswer(), q1.getMyAnswer(), q1.getAnswerStatus(), q1.getQuesType(), q1.getParentSectionId()));
        // Section lists come back in insert order; q1 and q3 share s1.
        assertEquals(Arrays.asList("q1", "q3"), ids(QDataManager.getQuestionList(a, "s1")));
        assertEquals(Arrays.asList("q2"), ids(QDataManager.getQuestionList(a, "s2")));
        assertEquals(Arrays.asList("q4"), ids(QDataManager.getQuestionList(a, null)));

        // A later save for the same section replaces the earlier one, so s1 reads 45 rather than
        // 30, and the null section reads 9 rather than 7.
        assertNull(STimeManager.getSTimeByID(a, "s1"));
        saveTime(a, "s1", "30");
        saveTime(a, "s2", "5");
        saveTime(a, null, "7");
        saveTime(a, "s1", "45");
        saveTime(a, null, "9");
        assertEquals(Arrays.asList("45", "5", "9"), Arrays.asList(STimeManager.getSTimeByID(a, "s1").getcTime(),
                STimeManager.getSTimeByID(a, "s2").getcTime(), STimeManager.getSTimeByID(a, null).getcTime()));
    }

    @Test
    public void answerJsonCarriesThePracticeAndEachAnswer() {
        // The essay (type 5) has a null status, so its JSON entry is expected to carry no
        // answerStatus key at all.
        List<TestQuestionBean> answers = Arrays.asList(bean("1005", "1", "C", "0"), bean("1007", "5", "重大误解", null));
        // The assertions below show the argument order: userId, menuId, knowId, sectionId.
        JSONObject json = JSON.parseObject(JSONUtils.getUserAnswerJson("1", "1", "11", "112", answers));
        assertEquals(Arrays.asList("1", "1", "11", "112"), Arrays.asList(json.getString("userId"), json.getString("menuId"),
                json.getString("knowId"), json.getString("sectionId")));
        JSONObject single = json.getJSONArray("answers").getJSONObject(0), essay = json.getJSONArray("answers").getJSONObject(1);
        assertEquals(Arrays.asList("1005", "1", "C", "C", "0"), Arrays.asList(single.getString("questionId"),
                single.getString("quesType"), single.getString("myAnswer"), single.getString("answerList"), single.getString("answerStatus")));
        assertEquals(Arrays.asList("1007", "5", "重大误解"), Arrays.asList(essay.getString("questionId"), essay.getString("quesType"),
                essay.getString("myAnswer")));
        assertFalse(essay.containsKey("answerStatus"));
        assertEquals(2, json.getJSONArray("answers").size());
    }

    @Test
    public void examUtilNamesTheSixQuestionTypes() {
        List<String> names = new ArrayList<>();
        // Types 0 and 7 lie outside the six named types and yield the empty string.
        for (int type = 0; type <= 7; type++) {
            names.add(ExamUtil.parseTypeIdToStr(type));
        }
        assertEquals(Arrays.asList("", "单选题", "多选题", "不定项选择", "案例题", "简答题", "讨论题", ""), names);
    }

    @Test
    public void answersAreMarkedLockedStoredAndRestoredAsMarked() throws Exception {
        // The user id and local tables are set before the activity starts. The intent opens
        // question 311 under menu 3 and know 31, with four questions.
        VipUserCache.setUserId(Robolectric.buildActivity(Activity.class).get(), "1");
        QDataBase.initDataBase(Robolectric.buildActivity(Activity.class).get());
        Intent intent = new Intent().putExtra("menuId", "3").putExtra("knowId", "31").putExtra("questionId", "311")
                .putExtra("questionTitle", "地域管辖与专属管辖").putExtra("questionNum", "4");
        ChoiceQuestionActivity q = Robolectric.buildActivity(ChoiceQuestionActivity.class, intent).setup().get();
        net();

        // Page 0, single choice: picking the correct B turns row two green. A later tap on A
        // changes nothing, so an answered single-choice question is locked.
        ListView options = list(page(q, 0), R.id.listView_answer);
        tapRow(options, "B. 被告住所地");
        assertEquals("-G--", marks(options));
        tapRow(options, "A. 原告住所地");
        assertEquals("-G--", marks(options));
        View p = page(q, 1);
        options = list(p, R.id.listView_answer);
        // Page 1: the wrong pick A turns row one red and the correct row three green, and both
        // answers appear as text.
        tapRow(options, "A. 被告住所地");
        assertEquals("R-G-", marks(options));
        assertTrue(texts(p).containsAll(Arrays.asList("正确答案 C", "我的答案 A")));

        p = page(q, 2);
        options = list(p, R.id.lv_multipleAnswer);
        // Page 2, multiple choice: after two taps on A the check button is still GONE. Once D is
        // tapped it shows, and rows A and D are marked P until checked.
        tapRow(options, "A. 侵权行为实施地法院");
        tapRow(options, "A. 侵权行为实施地法院");
        assertEquals(View.GONE, p.findViewById(R.id.tv_mCheckAnalysis).getVisibility());
        tapRow(options, "D. 原告住所地法院");
        assertEquals("P--P-", marks(options));
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_mCheckAnalysis).getVisibility());
        // Checking marks the correct A, B and C green and the wrong D red. A tap on E afterwards
        // changes nothing.
        click(p, R.id.tv_mCheckAnalysis);
        assertEquals("GGGR-", marks(options));
        assertTrue(texts(p).containsAll(Arrays.asList("正确答案 ABC", "我的答案 AD")));
        tapRow(options, "E. 原告经常居住地法院");
        assertEquals("GGGR-", marks(options));

        p = page(q, 3);
        ListView blanks = list(p, R.id.listView_discussAnswer);
        // Page 3 has three blanks. They are filled by position, not in the order typed, and the
        // empty middle one is stored as a single space.
        assertEquals(3, blanks.getChildCount());
        ((EditText) blanks.getChildAt(2).findViewById(R.id.et_discussionAnswer)).setText("继承遗产纠纷");
        ((EditText) blanks.getChildAt(1).findViewById(R.id.et_discussionAnswer)).setText("");
        ((EditText) blanks.getChildAt(0).findViewById(R.id.et_discussionAnswer)).setText("不动产纠纷");
        click(p, R.id.tv_discussCheckAnalysis);

        // Each entry is id, myAnswer, answerStatus: the correct single choice stores status 1, the
        // wrong answers store 0, and the discussion answer stores no status. Blanks are joined by
        // commas with a trailing comma.
        String[][] stored = {{"3001", "B", "1"}, {"3002", "A", "0"}, {"3003", "AD", "0"}, {"3004", "不动产纠纷, ,继承遗产纠纷,", null}};
        for (String[] s : stored) {
            TestQuestionBean b = QDataManager.getQuestionByID(q, s[0]);
            assertEquals(Arrays.asList(s), Arrays.asList(b.getId(), b.getMyAnswer(), b.getAnswerStatus()));
        }

        // A second start reads the stored answers. It rebuilds the marks, disables the answered
        // single-choice list, still ignores taps on the checked multiple choice, and shows the
        // stored blanks with the empty one as a space.
        ChoiceQuestionActivity again = Robolectric.buildActivity(ChoiceQuestionActivity.class, intent).setup().get();
        net();
        options = list(page(again, 0), R.id.listView_answer);
        assertEquals("-G--", marks(options));
        assertFalse(options.isEnabled());
        assertEquals("R-G-", marks(list(page(again, 1), R.id.listView_answer)));
        p = page(again, 2);
        options = list(p, R.id.lv_multipleAnswer);
        assertEquals("GGGR-", marks(options));
        tapRow(options, "E. 原告经常居住地法院");
        assertEquals("GGGR-", marks(options));
        assertTrue(texts(p).contains("我的答案 AD"));
        p = page(again, 3);
        assertEquals(Arrays.asList("不动产纠纷", " ", "继承遗产纠纷"), texts(list(p, R.id.listView_discussAnswer)));
        assertTrue(texts(p).contains("见《民事诉讼法》第34条。"));
    }

    @Test
    public void emptyOptionsUntouchedBlanksAndPagingKeepWhatTheUserDid() throws Exception {
        // Questions 3001 and 3003 are served without their choice3 field.
        serveData(d -> {
            for (Object q : d.getJSONArray("questions")) {
                if (((JSONObject) q).getString("id").matches("300[13]")) {
                    ((JSONObject) q).remove("choice3");
                }
            }
        });
        VipUserCache.setUserId(Robolectric.buildActivity(Activity.class).get(), "1");
        QDataBase.initDataBase(Robolectric.buildActivity(Activity.class).get());
        Intent intent = new Intent().putExtra("menuId", "3").putExtra("knowId", "31").putExtra("questionId", "311")
                .putExtra("questionTitle", "地域管辖与专属管辖").putExtra("questionNum", "4");
        ChoiceQuestionActivity q = Robolectric.buildActivity(ChoiceQuestionActivity.class, intent).setup().get();
        net();
        ListView options = list(page(q, 0), R.id.listView_answer);
        // Taps page 0's fourth row by position rather than by its label; after the restart, that
        // page shows the correct answer B.
        options.performItemClick(options.getChildAt(3), 3, 3);

        View p = page(q, 2);
        options = list(p, R.id.lv_multipleAnswer);
        // A is picked, then the test pages to 1 and back before tapping E and the fourth row. The
        // checked answer AE shows that paging away kept A and that the fourth-row tap added no
        // letter.
        tapRow(options, "A. 侵权行为实施地法院");
        page(q, 1);
        page(q, 2);
        tapRow(options, "E. 原告经常居住地法院");
        options.performItemClick(options.getChildAt(3), 3, 3);
        click(p, R.id.tv_mCheckAnalysis);
        assertTrue(texts(p).contains("我的答案 AE"));
        // AE is wrong, so "your answer" is drawn in red.
        assertEquals(Color.RED, yourAnswerColor(p));

        // Only the first blank is filled; the two untouched ones are stored as spaces, giving
        // "不动产纠纷, , ,".
        p = page(q, 3);
        ((EditText) list(p, R.id.listView_discussAnswer).getChildAt(0).findViewById(R.id.et_discussionAnswer)).setText("不动产纠纷");
        click(p, R.id.tv_discussCheckAnalysis);
        assertEquals("不动产纠纷, , ,", QDataManager.getQuestionByID(q, "3004").getMyAnswer());

        ChoiceQuestionActivity again = Robolectric.buildActivity(ChoiceQuestionActivity.class, intent).setup().get();
        net();
        // The restored pages keep page 0's correct-answer text and page 2's red answer colour.
        assertTrue(texts(page(again, 0)).contains("正确答案 B"));
        assertEquals(Color.RED, yourAnswerColor(page(again, 2)));
    }
}
