/*
 * Robolectric tests of the account flows: login and registration, setting and resetting passwords,
 * the 我的 tab and its entries, personal info, settings and logout, daily sign-in, and the pumpkin
 * calendar. Each also pins the rules of the helpers the screens use (VipUserCache, TimeUtil,
 * GetWeek, StringUtils, MonthDateView). Tests that need server-side state seed it first with
 * get(...) on the app's URL templates, then build the screen and wait for the expected text or
 * toast, because the screens load asynchronously. VipUserCache lives in the application context
 * and decides whether a screen sees a logged-in user, so tests set it before building activities.
 */
package com.renvavel.slznz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvavel.slznz.activity.AboutUsActivity;
import com.renvavel.slznz.activity.CourseInfoListActivity;
import com.renvavel.slznz.activity.DownFileListActivity;
import com.renvavel.slznz.activity.LeYuServiceActivity;
import com.renvavel.slznz.activity.LoginAndRegisterActivity;
import com.renvavel.slznz.activity.MainActivity;
import com.renvavel.slznz.activity.MyCourseActivity;
import com.renvavel.slznz.activity.PersonalInfoEditActivity;
import com.renvavel.slznz.activity.PlayDownLoadActivity;
import com.renvavel.slznz.activity.PumpkinCountActivity;
import com.renvavel.slznz.activity.QQGroupActivity;
import com.renvavel.slznz.activity.ResetPWActivity;
import com.renvavel.slznz.activity.SettingActivity;
import com.renvavel.slznz.activity.SignedActivity;
import com.renvavel.slznz.bean.UserInfoBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.fragment.WodeFragment;
import com.renvavel.slznz.utils.GetWeek;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.utils.TimeUtil;
import com.renvavel.slznz.utils.VipUserCache;
import com.renvavel.slznz.view.MonthDateView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and register, reset password, 我的, personal info, settings, sign-in, pumpkins; and their rules. */
public class AccountTest extends AppTestBase {
    /**
     * Eleven-digit phone that the served data already knows, with password 123456; the ten-digit
     * "1380013800" is used elsewhere as an invalid number.
     */
    private static final String PHONE = "13800138000";
    /**
     * Application context shared by every VipUserCache call in these tests.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Caches user id "1" and its phone, which the screens read as a logged-in user.
     */
    private void loggedIn() {
        VipUserCache.setUserId(ctx, "1");
        VipUserCache.setSendCodePhone(ctx, PHONE);
    }

    /**
     * Calls the URL directly, not through the app, and expects "status":true in the body. It is
     * used to seed study time, integral, live counts and sign-ins before a screen is built.
     */
    private static void get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"status\":true"));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Variant for fragment roots such as the 我的 view, which have no activity of their own.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events; TextWatchers on the field still see the change.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE are both false.
     */
    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void waitToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds a fresh login screen, enters the phone and taps enter, then waits until the phone row
     * is hidden, meaning the screen has moved on to the password or code step.
     */
    private static LoginAndRegisterActivity enterPhone(String phone) throws Exception {
        final LoginAndRegisterActivity a = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        type(a, R.id.et_loginPhone, phone);
        click(a, R.id.rl_loginEnter);
        waitFor(() -> !shown(a.getWindow().getDecorView(), R.id.rl_loginPhone));
        return a;
    }

    /**
     * Clears earlier toasts so the wait below ends only on this attempt. It ends either when the
     * activity finishes (success) or when any toast appears (failure).
     */
    private static void logIn(final LoginAndRegisterActivity a, String password) throws Exception {
        ShadowToast.reset();
        type(a, R.id.et_loginPw, password);
        click(a, R.id.tv_loginPost);
        waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * Switches to the layout_3 tab, lets it settle, and returns the root view of the WodeFragment
     * it finds among the support fragments; if there is none, it fails with an AssertionError.
     */
    private static View wode(MainActivity main) throws Exception {
        click(main, R.id.layout_3);
        settle(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WodeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    @Test
    public void loginRegisterAndSetPassword() throws Exception {
        final LoginAndRegisterActivity a = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        // With only ten digits typed, the enter row should stay hidden.
        type(a, R.id.et_loginPhone, "1380013800");
        assertFalse(shown(a.getWindow().getDecorView(), R.id.rl_loginEnter));
        LoginAndRegisterActivity login = enterPhone(PHONE);
        assertEquals(PHONE + "已注册，请直接输入密码登陆", text(login, R.id.tv_loginTips));
        assertTrue(shown(login.getWindow().getDecorView(), R.id.rl_enterPw));
        // A wrong password should show the failure toast, keep the screen open and leave the
        // cached user id empty. The right one, "123456", should finish the screen and cache id "1"
        // with the phone.
        logIn(login, "654321");
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", VipUserCache.getUserId(ctx));
        logIn(login, "123456");
        assertTrue(login.isFinishing());
        assertEquals("1", VipUserCache.getUserId(ctx));
        assertEquals(PHONE, VipUserCache.getSendCodePhone(ctx));

        // An unknown number should go to the code step. The code button fills a six-digit code,
        // and registering finishes the screen with id "2" cached.
        final LoginAndRegisterActivity reg = enterPhone("13900139000");
        assertEquals("请直接输入验证码", text(reg, R.id.tv_loginTips));
        click(reg, R.id.tv_loginCode);
        assertTrue(text(reg, R.id.et_login_code).matches("\\d{6}"));
        click(reg, R.id.tv_registerPost);
        waitFor(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", VipUserCache.getUserId(ctx));
        assertEquals("13900139000", VipUserCache.getSendCodePhone(ctx));
        // Registration should open a second login screen in its set-password mode, with the
        // register block visible and the phone row hidden.
        final LoginAndRegisterActivity setPw = follow(reg, LoginAndRegisterActivity.class);
        View root = setPw.getWindow().getDecorView();
        assertTrue(shown(root, R.id.ll_register));
        assertFalse(shown(root, R.id.rl_loginPhone));
        type(setPw, R.id.et_register_phone, "13900139000");
        click(setPw, R.id.tv_register_getMsgCode);
        assertTrue(text(setPw, R.id.et_register_code).matches("\\d{6}"));
        // The password contains '&' and a space, characters with special meaning in URLs; logging
        // in with the same string afterwards must succeed.
        type(setPw, R.id.et_register_pw, "abc&def 1");
        click(setPw, R.id.tv_registerPost2);
        waitFor(setPw::isFinishing);
        LoginAndRegisterActivity again = enterPhone("13900139000");
        logIn(again, "abc&def 1");
        assertTrue(again.isFinishing());
    }

    @Test
    public void resetPasswordFromSettings() throws Exception {
        // For a cached id "99" with no phone stored, the reset is expected to be refused with the
        // failure toast, and the screen stays open.
        VipUserCache.setUserId(ctx, "99");
        ResetPWActivity refused = Robolectric.buildActivity(ResetPWActivity.class).setup().get();
        type(refused, R.id.et_reset_pw1, "654321");
        type(refused, R.id.et_reset_pw2, "654321");
        click(refused, R.id.tv_resetPost);
        waitToast("密码修改失败");
        assertFalse(refused.isFinishing());

        loggedIn();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.rl_changePw);
        ResetPWActivity reset = follow(setting, ResetPWActivity.class);
        // Ten digits should be rejected when a code is requested, and the code field left empty.
        type(reset, R.id.et_reset_phone, "1380013800");
        click(reset, R.id.tv_getMsgCode);
        assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(reset, R.id.et_reset_code));
        type(reset, R.id.et_reset_phone, PHONE);
        click(reset, R.id.tv_getMsgCode);
        assertTrue(text(reset, R.id.et_reset_code).matches("\\d{6}"));
        // A mismatched pair is submitted first. A matching pair containing '#' is then submitted
        // and must succeed and close the screen.
        type(reset, R.id.et_reset_pw1, "111111");
        type(reset, R.id.et_reset_pw2, "222222");
        click(reset, R.id.tv_resetPost);
        type(reset, R.id.et_reset_pw1, "654#321");
        type(reset, R.id.et_reset_pw2, "654#321");
        click(reset, R.id.tv_resetPost);
        waitToast("密码修改成功");
        assertTrue(reset.isFinishing());
        // After the reset, the mismatched "111111" and the old "123456" must both fail, and only
        // "654#321" logs in.
        LoginAndRegisterActivity login = enterPhone(PHONE);
        logIn(login, "111111");
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        logIn(login, "123456");
        assertFalse(login.isFinishing());
        logIn(login, "654#321");
        assertTrue(login.isFinishing());
    }

    @Test
    public void servicePageOpensTheTappedLink() {
        LeYuServiceActivity ly = Robolectric.buildActivity(LeYuServiceActivity.class).setup().get();
        WebView web = (WebView) ly.findViewById(R.id.web_ly);
        assertEquals(Constants.LE_YU_URL, shadowOf(web).getLastLoadedUrl());
        final Uri link = Uri.parse("http://chat.looyuoms.com/chat/help.html");
        // Calls the WebView's client directly with a request for a main-frame GET with a user
        // gesture and no headers. The client is expected to load that link in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() {
                return link;
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        });
        assertEquals(link.toString(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void meShowsTheUserNumbersAndOpensEachEntry() throws Exception {
        // Seeds 3725 s of study time, an integral of 7200, 3 and 600, and one live count for user
        // "1" before MainActivity is built.
        loggedIn();
        get(String.format(Constants.UpDate_StudyTime_URL, "1", 3725));
        get(String.format(Constants.UpDate_UserIntegral_URL, "1", 7200, 3, 600));
        get(String.format(Constants.Add_Live_Count_URL, "1", "313"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View me = wode(main);
        // The pumpkin count gains its "+" only once the loaded data reaches the view, so this
        // marks the end of loading.
        waitFor(() -> text(me, R.id.tv_nangua_num).startsWith("+"));
        assertTrue(shown(me, R.id.rl_hasLogin));
        assertFalse(shown(me, R.id.tv_noLogin));
        assertEquals(PHONE, text(me, R.id.tv_userPhone));
        // 3725 s is 1 h with 125 s left, which is 2 whole minutes: "01时02分".
        assertEquals("01时02分", text(me, R.id.tv_xxsc_num));
        assertEquals("1/场", text(me, R.id.tv_gkzb_num));
        assertEquals("2/时", text(me, R.id.tv_gksp_num));
        assertEquals("0.0%", text(me, R.id.tv_wcd_num));
        // Matches the rates checked in pumpkinsOfTodayAndOfAnotherDay: 7200 s of video at 2 per
        // 1200 s gives 12, 3 items give 3, 600 s of live gives 1, and 12 + 3 + 1 = 16.
        assertEquals("+16", text(me, R.id.tv_nangua_num));
        assertTrue(text(me, R.id.tv_countDownTime).matches("\\d+"));
        // ids and screens are parallel arrays: tapping ids[i] must open screens[i], so the two
        // must stay in the same order.
        int[] ids = {R.id.rl_personalInfo, R.id.tv_signed, R.id.rl_wdkc, R.id.rl_sphc, R.id.rl_zbhc, R.id.rl_kczx, R.id.rl_qq,
                R.id.rl_nangua, R.id.rl_setting, R.id.rl_about};
        Class<?>[] screens = {PersonalInfoEditActivity.class, SignedActivity.class, MyCourseActivity.class, DownFileListActivity.class,
                PlayDownLoadActivity.class, CourseInfoListActivity.class, QQGroupActivity.class, PumpkinCountActivity.class,
                SettingActivity.class, AboutUsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            me.findViewById(ids[i]).performClick();
            // asSubclass gives the Class<? extends Activity> that follow needs; every opened
            // screen must still be running.
            assertFalse(follow(main, screens[i].asSubclass(Activity.class)).isFinishing());
        }
        // The service icon should fire an ACTION_VIEW intent for LE_YU_URL, not open the in-app
        // service screen.
        me.findViewById(R.id.img_kefu).performClick();
        Intent kefu = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, kefu.getAction());
        assertEquals(Constants.LE_YU_URL, kefu.getDataString());
    }

    @Test
    public void personalInfoLoadsAndSaves() throws Exception {
        loggedIn();
        final PersonalInfoEditActivity p = Robolectric.buildActivity(PersonalInfoEditActivity.class).setup().get();
        // The form fills asynchronously; the served profile for user "1" is expected as name 法考学员,
        // region 北京, male, and it is also written into VipUserCache.
        waitFor(() -> text(p, R.id.et_info_name).length() > 0);
        assertEquals("法考学员", text(p, R.id.et_info_name));
        assertEquals("北京", text(p, R.id.et_info_region));
        assertTrue(((CompoundButton) p.findViewById(R.id.rb_info_man)).isChecked());
        assertEquals("法考学员", VipUserCache.getNickName(ctx));
        assertEquals("1", VipUserCache.getUserInfo(ctx).getId());
        // A name of one space should be refused with the nickname prompt, so blank names count as
        // empty.
        type(p, R.id.et_info_name, " ");
        click(p, R.id.tv_info_save);
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        type(p, R.id.et_info_name, "小法");
        type(p, R.id.et_info_region, "上海");
        ((CompoundButton) p.findViewById(R.id.rb_info_woman)).setChecked(true);
        click(p, R.id.tv_info_save);
        waitFor(p::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小法", VipUserCache.getNickName(ctx));
        // A fresh screen must read back the saved name, region and gender, so the save reached the
        // server and not only the cache.
        final PersonalInfoEditActivity again = Robolectric.buildActivity(PersonalInfoEditActivity.class).setup().get();
        waitFor(() -> text(again, R.id.et_info_name).length() > 0);
        assertEquals("小法", text(again, R.id.et_info_name));
        assertEquals("上海", text(again, R.id.et_info_region));
        assertTrue(((CompoundButton) again.findViewById(R.id.rb_info_woman)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.rb_info_man)).isChecked());
    }

    @Test
    public void logoutAsksThenMeShowsLoggedOut() throws Exception {
        loggedIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View me = wode(main);
        assertTrue(shown(me, R.id.rl_hasLogin));
        me.findViewById(R.id.rl_setting).performClick();
        SettingActivity setting = follow(main, SettingActivity.class);
        click(setting, R.id.tv_logout);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("确定要退出登录吗？"));
        // The right button should only close the dialog and keep the user logged in; the left
        // button confirms logout, finishes settings and clears the id.
        ask.findViewById(com.telreno.mylibrary.R.id.right_btn).performClick();
        assertFalse(ask.isShowing());
        assertEquals("1", VipUserCache.getUserId(ctx));
        click(setting, R.id.tv_logout);
        ShadowDialog.getLatestDialog().findViewById(com.telreno.mylibrary.R.id.left_btn).performClick();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
        assertEquals("", VipUserCache.getUserId(ctx));
        // Pausing and resuming MainActivity makes the existing 我的 view show the logged-out state;
        // me is still the same view object.
        controller.pause().resume();
        assertFalse(shown(me, R.id.rl_hasLogin));
        assertTrue(shown(me, R.id.tv_noLogin));
        // Logged out, these entries should only show the login prompt and start nothing; only the
        // login text opens the login screen.
        for (int id : new int[]{R.id.rl_personalInfo, R.id.rl_wdkc}) {
            ShadowToast.reset();
            me.findViewById(id).performClick();
            assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        me.findViewById(R.id.tv_noLogin).performClick();
        follow(main, LoginAndRegisterActivity.class);
    }

    /**
     * Scrolls so position i gets a bound holder and idles the main looper so layout runs. Without
     * that, findViewHolderForAdapterPosition returns null and the .itemView access throws.
     */
    private static View cell(RecyclerView list, int i) {
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Reads the date labels of the first seven cells (one week) and adds the ones drawn as
     * selected, meaning signed, to signed.
     */
    private static List<String> labels(RecyclerView list, Set<String> signed) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            TextView date = (TextView) cell(list, i).findViewById(R.id.tv_signedDate);
            out.add(date.getText().toString());
            if (date.isSelected()) {
                signed.add(date.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void signTodayOnce() throws Exception {
        loggedIn();
        long now = System.currentTimeMillis();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        long before = day.getTimeInMillis();
        get(String.format(Constants.SignToday_URL, "1", TimeUtil.disTime(before)));
        // Yesterday's sign-in was seeded just above, so the screen should start with one sign-in
        // and one pumpkin.
        final SignedActivity s = Robolectric.buildActivity(SignedActivity.class).setup().get();
        waitFor(() -> "1".equals(text(s, R.id.tv_signedNum)));
        assertEquals("您已经获得了1个", text(s, R.id.tv_signedPumpkinNum));
        RecyclerView list = (RecyclerView) s.findViewById(R.id.recycler_signedList);
        Set<String> signed = new HashSet<>();
        List<String> week = labels(list, signed);
        String today = TimeUtil.disDate(now), yesterday = TimeUtil.disDate(before);
        // The first cell must be the first day of the current week as GetWeek computes it, and the
        // week must contain today.
        assertEquals(week.get(0), GetWeek.formatDate(GetWeek.getWeekDayList(TimeUtil.disTime(now), "yyyy-MM-dd").get(0), "MM-dd"));
        assertTrue(week.contains(today));
        // When today is the week's first day, yesterday falls in the week before and nothing is
        // selected, so the expected count is 1 or 0.
        assertEquals(week.contains(yesterday) ? 1 : 0, signed.size());
        assertEquals(week.contains(yesterday), signed.contains(yesterday));
        int t = week.indexOf(today);
        cell(list, t).performClick();
        waitToast("签到成功");
        waitFor(() -> "2".equals(text(s, R.id.tv_signedNum)));
        // Signing today should raise the count to 2 and the pumpkins from 1 to 3. A second tap
        // should only show the already-signed toast.
        assertEquals("您已经获得了3个", text(s, R.id.tv_signedPumpkinNum));
        cell(list, t).performClick();
        assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());
        final SignedActivity again = Robolectric.buildActivity(SignedActivity.class).setup().get();
        waitFor(() -> "2".equals(text(again, R.id.tv_signedNum)));
        signed.clear();
        labels((RecyclerView) again.findViewById(R.id.recycler_signedList), signed);
        assertTrue(signed.contains(today));
        // Clears the toast so the assertion sees the toast from the new screen, which must also
        // know that today is signed.
        ShadowToast.reset();
        cell((RecyclerView) again.findViewById(R.id.recycler_signedList), t).performClick();
        assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds one event with the same down and event time, dispatches it, and recycles it.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Returns the centre of a day's cell in a 7 by 6 grid. The cell index is the weekday of the
     * 1st (Sunday 0) plus day - 1; the view's month is 1-based, Calendar's is 0-based. Example: a
     * month starting on Wednesday gives offset 3, so day 10 is cell 12, at column 5 and row 1. In
     * a 700 by 600 view that is x = 5.5 * 100 = 550 and y = 1.5 * 100 = 150.
     */
    private static float[] at(MonthDateView v, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(v.getmSelYear(), v.getmSelMonth() - 1, 1);
        int cell = c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        return new float[]{(cell % 7 + 0.5f) * v.getWidth() / 7, (cell / 7 + 0.5f) * v.getHeight() / 6};
    }

    /**
     * A down and an up at the same point count as one tap on that day.
     */
    private static void tap(MonthDateView v, int day) {
        float[] p = at(v, day);
        touch(v, MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(v, MotionEvent.ACTION_UP, p[0], p[1]);
    }

    @Test
    public void pumpkinsOfTodayAndOfAnotherDay() throws Exception {
        // Seeds 1200 s of video, 3 items and 600 s of live for today; the expected pumpkins are
        // +2, +3 and +1, a total of 6.
        loggedIn();
        get(String.format(Constants.UpDate_UserIntegral_URL, "1", 1200, 3, 600));
        final PumpkinCountActivity p = Robolectric.buildActivity(PumpkinCountActivity.class).setup().get();
        waitFor(() -> "6".equals(text(p, R.id.tv_pumpkinNum)));
        assertEquals("视频课00时20分", text(p, R.id.tv_pk_videoTime));
        assertEquals("3道", text(p, R.id.tv_pk_workNum));
        assertEquals("直播课00时10分", text(p, R.id.tv_pk_liveTime));
        assertEquals("+2", text(p, R.id.tv_videoPKNum));
        assertEquals("+3", text(p, R.id.tv_workPKNum));
        assertEquals("+1", text(p, R.id.tv_livePKNum));
        Calendar now = Calendar.getInstance();
        String month = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
        assertEquals(month, text(p, R.id.tv_date_text));
        // The left arrow must change the month label and the right arrow restore it.
        click(p, R.id.iv_left);
        assertFalse(month.equals(text(p, R.id.tv_date_text)));
        click(p, R.id.iv_right);
        assertEquals(month, text(p, R.id.tv_date_text));
        MonthDateView calendar = (MonthDateView) p.findViewById(R.id.monthDateView);
        int today = now.get(Calendar.DAY_OF_MONTH);
        // Taps a day other than today (day 2 when today is the 1st). No data was seeded for that
        // day, so every count should read zero; tapping today again brings back 6.
        tap(calendar, today == 1 ? 2 : 1);
        waitFor(() -> "0".equals(text(p, R.id.tv_pumpkinNum)));
        assertEquals("视频课00时00分", text(p, R.id.tv_pk_videoTime));
        assertEquals("0道", text(p, R.id.tv_pk_workNum));
        assertEquals("+0", text(p, R.id.tv_livePKNum));
        tap(calendar, today);
        waitFor(() -> "6".equals(text(p, R.id.tv_pumpkinNum)));
        // The rule dialog must open and close through its id_know button.
        click(p, R.id.tv_pumpkinRole);
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule.isShowing());
        rule.findViewById(R.id.id_know).performClick();
        assertFalse(rule.isShowing());
    }

    @Test
    public void monthDateViewPagesMonthsAndSelectsDays() {
        TextView label = new TextView(ctx);
        // Built outside any activity and laid out at 700 by 600, so each cell in at() is 100 by
        // 100.
        MonthDateView v = new MonthDateView(ctx, null);
        v.setTextView(label);
        v.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 700, 600);
        final int[] clicks = {0};
        v.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                clicks[0]++;
            }
        });
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.DAY_OF_MONTH), v.getmSelDay());
        // Twelve steps back should land on the same month of the previous year and update the
        // linked label.
        for (int i = 0; i < 12; i++) {
            v.onLeftClick();
        }
        assertEquals(now.get(Calendar.YEAR) - 1, v.getmSelYear());
        assertEquals(now.get(Calendar.MONTH) + 1, v.getmSelMonth());
        assertEquals(v.getmSelYear() + "年" + v.getmSelMonth() + "月", label.getText().toString());
        // Moves forward to a month with 31 days so that tapping day 31 is valid.
        while (month(v).getActualMaximum(Calendar.DAY_OF_MONTH) < 31) {
            v.onRightClick();
        }
        tap(v, 31);
        assertEquals(31, v.getmSelDay());
        assertEquals(1, clicks[0]);
        // Moving on from day 31 should clamp the selection to the next month's last day, for
        // example 31 March to 30 April.
        Calendar next = month(v);
        next.add(Calendar.MONTH, 1);
        v.onRightClick();
        assertEquals(next.get(Calendar.MONTH) + 1, v.getmSelMonth());
        assertEquals(next.getActualMaximum(Calendar.DAY_OF_MONTH), v.getmSelDay());
        // A press on day 10 released on day 11 must not select anything. Nor may a tap at the last
        // grid cell: it is cell 41, past any month, since the latest last day is cell 6 + 31 - 1 =
        // 36. Both leave the day and the click count unchanged.
        float[] from = at(v, 10), to = at(v, 11);
        touch(v, MotionEvent.ACTION_DOWN, from[0], from[1]);
        touch(v, MotionEvent.ACTION_UP, to[0], to[1]);
        touch(v, MotionEvent.ACTION_DOWN, 699, 599);
        touch(v, MotionEvent.ACTION_UP, 699, 599);
        assertEquals(next.getActualMaximum(Calendar.DAY_OF_MONTH), v.getmSelDay());
        assertEquals(1, clicks[0]);
        tap(v, 10);
        assertEquals(10, v.getmSelDay());
        assertEquals(2, clicks[0]);
    }

    /**
     * First day of the view's selected month, used for its length and for paging.
     */
    private static Calendar month(MonthDateView v) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(v.getmSelYear(), v.getmSelMonth() - 1, 1);
        return c;
    }

    @Test
    public void cacheTimeWeekAndCodeRules() {
        UserInfoBean bean = new UserInfoBean();
        bean.setId("7");
        bean.setNickName("甲");
        bean.setUserIcon("a.png");
        VipUserCache.setPhone(ctx, "13700000000");
        // saveUserInfo should also make the bean's id the cached user id. setPhone must not fill
        // the send-code phone, which stays "".
        VipUserCache.saveUserInfo(ctx, bean);
        assertEquals("7", VipUserCache.getUserId(ctx));
        assertEquals("a.png", VipUserCache.getUserInfo(ctx).getUserIcon());
        assertEquals("13700000000", VipUserCache.getPhone(ctx));
        assertEquals("", VipUserCache.getSendCodePhone(ctx));
        VipUserCache.setNickName(ctx, "乙");
        assertEquals("乙", VipUserCache.getUserInfo(ctx).getNickName());
        // A null icon saved in the bean should read back as "".
        bean.setUserIcon(null);
        VipUserCache.saveUserInfo(ctx, bean);
        assertEquals("", VipUserCache.getUserIcon(ctx));

        // 3779 s is 1 h with 179 s left, which is 2 whole minutes; seconds are dropped.
        assertEquals("01时02分", TimeUtil.displayHHMM(3779L));
        // Hours are not capped at two digits: 360000 s gives 100 h.
        assertEquals("100时00分", TimeUtil.displayHHMM(360000));
        // Rounds down: 7199 s is just under 2 h, so "1/时".
        assertEquals("1/时", TimeUtil.displayHH(7199));
        // The fraction is dropped: 3725 s is 1 h, 2 min and 5 s. An empty string gives null.
        assertEquals("01:02:05", TimeUtil.displayHHMMSS("3725.9"));
        assertEquals(null, TimeUtil.displayHHMMSS(""));
        // Parsing and formatting must round-trip a leap day; a negative time gives "".
        long leap = TimeUtil.getStringToDate("2024-02-29");
        assertEquals("2024-02-29", TimeUtil.getDateToString(leap));
        assertEquals("2024-02-29", TimeUtil.disTime(leap));
        assertEquals("02-29", TimeUtil.disDate(leap));
        assertEquals("", TimeUtil.disDate(-1));

        // Weeks run Monday to Sunday: 2024-03-10 (a Sunday) and 2024-03-04 (a Monday) both give
        // 03-04 to 03-10. 2025-01-01 (a Wednesday) gives a week that starts in the previous year.
        String[][] weeks = {{"2024-03-10", "03-04", "03-10"}, {"2024-03-04", "03-04", "03-10"}, {"2025-01-01", "12-30", "01-05"}};
        for (String[] w : weeks) {
            List<Long> days = GetWeek.getWeekDayList(w[0], "yyyy-MM-dd");
            assertEquals(7, days.size());
            assertEquals(w[1], GetWeek.formatDate(days.get(0), "MM-dd"));
            assertEquals(w[2], GetWeek.formatDate(days.get(6), "MM-dd"));
        }

        // Each of 50 codes must be six digits with no leading zero, and more than one distinct
        // value must appear, so the code is not constant.
        Set<String> codes = new HashSet<>();
        for (int i = 0; i < 50; i++) {
            String code = StringUtils.getRandomCode();
            assertTrue(code, code.matches("[1-9]\\d{5}"));
            codes.add(code);
        }
        assertTrue(codes.size() > 1);
    }
}
