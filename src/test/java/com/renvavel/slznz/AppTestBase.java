/*
 * Runs the app's activities under Robolectric against a StubServer and gives tests helpers to
 * drive and read them. The static block starts the server and publishes its URL as slznz.baseUrl
 * only when that property is unset; otherwise server stays null and the per-test reset is skipped.
 * serveData swaps in edited fixture data, waitFor and settle pump the main looper while network
 * threads reply, follow opens the next started activity, and texts flattens a view tree into its
 * visible strings.
 */
package com.renvavel.slznz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against the backend stand-in, started once and reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    static {
        if (System.getProperty("slznz.baseUrl") == null) {
            server = StubServer.start(0);
            System.setProperty("slznz.baseUrl", server.url());
        }
    }

    @Before
    public void resetServer() {
        if (server != null) {
            server.reset();
        }
    }

    /** Resets the stand-in to data.json as changed by edit. */
    public static void serveData(Consumer<JSONObject> edit) throws Exception {
        // Feature.OrderedField keeps keys in file order, so the rewritten file differs from
        // data.json only where edit changed it.
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8), Feature.OrderedField);
        edit.accept(data);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The override property exists only while reset runs, and the finally block clears it even
        // if reset throws.
        System.setProperty("stubserver.data", file.getPath());
        try {
            server.reset();
        } finally {
            System.clearProperty("stubserver.data");
        }
    }

    /** Runs the main looper until the condition holds (callbacks come from okhttp's threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The ten-second deadline is in wall-clock time. The condition is tested after each idle
        // and before the deadline check, so a condition met on the last round still passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep hands time to the threads whose replies the next idle delivers.
            Thread.sleep(10);
        }
    }

    /** Lets pending network answers arrive. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // This last idle runs whatever was posted during the final sleep; with millis of zero or
        // less it is the only idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started, built and set up as the user would reach it. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        // The shadow hands out each started intent once, so each follow needs its own start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        // On failure, the message is the class that was actually started.
        assertTrue(intent.getComponent().getClassName(), type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible text views under the root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An INVISIBLE or GONE view is dropped together with its whole subtree, so text under a
        // hidden parent never appears.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views add nothing, and the depth-first walk records a parent's text before
        // its children's.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
