/*
 * Checks start-up and tab switching. startApp waits until WelcomeActivity has started its next
 * activity and is finishing, then builds MainActivity from that same intent. shown returns the
 * single unhidden fragment and fails if it finds two. The tests check that four local tables exist
 * after start-up, that each tab click shows its own fragment and selects its tab view, that
 * recreating the activity returns to the home tab, and that a first back press only toasts.
 */
package com.renvavel.slznz;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.renvavel.slznz.activity.MainActivity;
import com.renvavel.slznz.activity.WelcomeActivity;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.data.DataUtils;
import com.renvavel.slznz.data.QDataBase;
import com.renvavel.slznz.fragment.CeshiFragment;
import com.renvavel.slznz.fragment.KechengFragment;
import com.renvavel.slznz.fragment.ShouyeFragment;
import com.renvavel.slznz.fragment.WodeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash opens the main screen, whose four tabs switch fragments over the local tables. */
public class StartTest extends AppTestBase {

    private MainActivity startApp() throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        waitFor(() -> welcome.isFinishing());
        // Start-up also has to leave the local base path ending in "slzn" and aim the started
        // intent at MainActivity.
        assertTrue(Constants.local_base_path.endsWith("slzn"));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    private Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertTrue("two fragments shown", visible == null);
                visible = f;
            }
        }
        // Null when every fragment is hidden.
        return visible;
    }

    @Test
    public void welcomeOpensMainWithTablesAndFourTabs() throws Exception {
        MainActivity main = startApp();
        for (String table : new String[]{QDataBase.Q_Table_Name, QDataBase.STime_Table_Name,
                QDataBase.VideoParent_Table_Name, QDataBase.Video_Table_Name}) {
            assertTrue(table, DataUtils.checkTableExists(main, table));
        }
        assertTrue(shown(main) instanceof ShouyeFragment);
        assertTrue(main.findViewById(R.id.layout_0).isSelected());
        // The loop ends on layout_0 so that returning home reuses the home fragment; afterwards
        // exactly four fragments may exist.
        int[] tabs = {R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_0};
        Class<?>[] fragments = {KechengFragment.class, CeshiFragment.class, WodeFragment.class, ShouyeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle(100);
            assertTrue(fragments[i].getSimpleName(), fragments[i].isInstance(shown(main)));
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
        List<Fragment> all = main.getSupportFragmentManager().getFragments();
        assertEquals("each tab's fragment is made once", 4, all.size());
        List<String> texts = texts(main.getWindow().getDecorView());
        assertTrue(texts.containsAll(java.util.Arrays.asList("首页", "课程", "测试", "我的")));
    }

    @Test
    public void recreatedMainShowsOneFragmentPerTab() throws Exception {
        // Built directly, without the splash. After recreate the home tab shows again, not tab 2.
        // Switching to tab 2 leaves two fragments, so the test fragment from before recreation is
        // not added a second time.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.layout_2).performClick();
        settle(100);
        MainActivity main = controller.recreate().get();
        assertTrue(shown(main) instanceof ShouyeFragment);
        main.findViewById(R.id.layout_2).performClick();
        settle(100);
        assertTrue(shown(main) instanceof CeshiFragment);
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void firstBackAsksAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press is consumed (true), shows the "press again to exit" toast, and
        // leaves the activity running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
