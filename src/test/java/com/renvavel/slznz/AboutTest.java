/*
 * Robolectric tests of the screens reached from the 我的 tab: about and the update check, the group
 * screen, the course news list, my courses and the service page. Each test builds activities,
 * clicks their views and asserts on the next screen, dialogs, toasts, the clipboard and started
 * intents. They rely on helpers inherited from AppTestBase (follow, settle, waitFor, texts,
 * serveData). Server answers are not awaited directly: the tests wait for the toast or view they
 * expect.
 */
package com.renvavel.slznz;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvavel.slznz.activity.AboutUsActivity;
import com.renvavel.slznz.activity.CourseInfoListActivity;
import com.renvavel.slznz.activity.LeYuServiceActivity;
import com.renvavel.slznz.activity.MainActivity;
import com.renvavel.slznz.activity.MyCourseActivity;
import com.renvavel.slznz.activity.QQGroupActivity;
import com.renvavel.slznz.activity.UserAgreementActivity;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.VipUserCache;
import com.telreno.mylibrary.ptrlayout.PullRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About and update check, QQ group, course news, my courses and the service page, reached from 我的. */
public class AboutTest extends AppTestBase {

    /**
     * Opens MainActivity, switches to the layout_3 tab, lets it settle, taps the given entry, and
     * returns the activity of the requested type that main started.
     */
    private static <T extends Activity> T fromMe(int entry, Class<T> type) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_3).performClick();
        settle(100);
        main.findViewById(entry).performClick();
        return follow(main, type);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsVersionAgreementAndDownloadsNewerApp() throws Exception {
        // The about screen should show version "1.0". Its agreement entry should load the bundled
        // ysxy.html into the WebView, and that asset must contain the agreement title.
        AboutUsActivity about = fromMe(R.id.rl_about, AboutUsActivity.class);
        assertEquals("1.0", text(about, R.id.tv_appVersionNum));
        about.findViewById(R.id.rl_yhxy).performClick();
        UserAgreementActivity agreement = follow(about, UserAgreementActivity.class);
        WebView web = agreement.findViewById(R.id.webView_agreement);
        assertEquals("file:///android_asset/ysxy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(new Scanner(agreement.getAssets().open("ysxy.html"), "UTF-8").useDelimiter("\\A").next().contains("用户协议"));

        about.findViewById(R.id.rl_appVersionNum).performClick();
        // The update offer appears only after the version check answers, so the test waits until
        // the latest dialog has a left button.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.left_btn) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(texts(offer.getWindow().getDecorView()).containsAll(Arrays.asList("版本更新", "发现新版本，是否立即更新？", "立即更新", "以后再说")));
        offer.findViewById(R.id.left_btn).performClick();
        assertFalse(offer.isShowing());
        // Tapping the left button closes the offer, and the latest dialog is then the
        // ProgressDialog that UpdateAppManager.downloadApk shows.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // finish dismisses the progress dialog and shows the toast in one posted Runnable, so once
        // the completion toast is seen the dialog must already be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Same path that downloadApk writes to; the test expects the downloaded body byte for
        // byte.
        File apk = new File(about.getExternalFilesDir(null), about.getPackageName() + ".apk");
        assertEquals("stand-in apk of version 2", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void sameVersionOnServerToastsNoUpdate() throws Exception {
        // With the served version object's code set to "1", the test expects the no-update toast
        // and no dialog of any kind.
        serveData(d -> d.getJSONObject("version").put("code", "1"));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.rl_appVersionNum).performClick();
        waitFor(() -> "暂无更新".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void qqGroupCopiesNumberAndGoesThroughQQ() throws Exception {
        // Opening the group screen should copy the shown group number to the clipboard.
        QQGroupActivity group = fromMe(R.id.rl_qq, QQGroupActivity.class);
        ClipboardManager clip = (ClipboardManager) group.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(group, R.id.tv_groupNum), clip.getPrimaryClip().getItemAt(0).getText().toString());
        group.findViewById(R.id.img_jumpTo).performClick();
        assertEquals("请检查是否安装QQ", ShadowToast.getTextOfLatestToast());
        group.findViewById(R.id.img_inviteFriend).performClick();
        assertEquals("分享失败：请检查是否安装QQ", ShadowToast.getTextOfLatestToast());
        // With no matching app installed, both buttons should only show toasts and start nothing.
        assertNull(shadowOf(group).getNextStartedActivity());

        // The shadow package manager gets one activity that has a launcher filter and a text/plain
        // send filter. After that, the jump button should launch it directly, and the invite
        // button should send the fixed text to its package.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
        shadowOf(group.getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(group.getPackageManager()).addIntentFilterForActivity(qq, launcher);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(group.getPackageManager()).addIntentFilterForActivity(qq, send);
        group.findViewById(R.id.img_jumpTo).performClick();
        assertEquals(qq, shadowOf(group).getNextStartedActivity().getComponent());
        group.findViewById(R.id.img_inviteFriend).performClick();
        Intent shared = shadowOf(group).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.tencent.mobileqq", shared.getPackage());
        assertEquals("我在测试", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Sends DOWN at y 200, a first MOVE 20 px in the pull's direction, a MOVE to toY, then UP at
     * toY, and idles the main looper so posted work runs. For toY 10 the path is 200, 180, 10 (an
     * upward pull); for toY 400 it is 200, 220, 400 (a downward pull).
     */
    private static void pull(View layout, float toY) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {200, toY > 200 ? 220 : 180, toY};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void courseNewsPullsUpForMoreAndDownToRestart() throws Exception {
        CourseInfoListActivity news = fromMe(R.id.rl_kczx, CourseInfoListActivity.class);
        ListView list = news.findViewById(R.id.lvInfoList);
        PullRefreshLayout ptr = news.findViewById(R.id.infoListPullLayout);
        // The list should start with one item, gain one per upward pull (3 after two pulls), and
        // go back to one after a downward pull.
        assertEquals(1, list.getAdapter().getCount());
        pull(ptr, 10);
        pull(ptr, 10);
        assertEquals(3, list.getAdapter().getCount());
        pull(ptr, 400);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Arrays.asList("消息", "双旦狂欢周"), texts(news.getWindow().getDecorView()));
    }

    @Test
    public void myCoursesShowNoCourseForLoggedInUser() throws Exception {
        // The user id must be cached before MainActivity is built so 我的 treats the user as logged
        // in; the served data then gives no courses.
        VipUserCache.setUserId(RuntimeEnvironment.getApplication(), "1");
        MyCourseActivity mine = fromMe(R.id.rl_wdkc, MyCourseActivity.class);
        assertEquals(0, ((ListView) mine.findViewById(R.id.lv_myCourseList)).getAdapter().getCount());
        assertEquals(Arrays.asList("我的课程", "暂无课程"), texts(mine.getWindow().getDecorView()));
        mine.findViewById(R.id.img_myCourse_back).performClick();
        assertTrue(mine.isFinishing());
    }

    @Test
    public void serviceLoadsLeYuPage() throws Exception {
        // The service screen is built directly and should load LE_YU_URL with JavaScript enabled.
        LeYuServiceActivity leyu = Robolectric.buildActivity(LeYuServiceActivity.class).setup().get();
        WebView web = leyu.findViewById(R.id.web_ly);
        assertEquals(Constants.LE_YU_URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
