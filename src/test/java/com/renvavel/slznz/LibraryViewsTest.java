/*
 * Checks, under Robolectric, how the library's dialog and recycler wrapper behave in the setups
 * the app's screens use: the dialog's texts and buttons, the swap between the list and its empty
 * view, and the item gaps drawn for list, horizontal and grid layouts. One activity hosts every
 * view. list() builds and attaches a MyRecyclerView, and laidOut() then forces a fixed measure and
 * layout so that child rows exist before the tests count or inspect them.
 */
package com.renvavel.slznz;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telreno.mylibrary.views.MyDialog;
import com.telreno.mylibrary.views.recycler.MyAdapter;
import com.telreno.mylibrary.views.recycler.MyItemDecoration;
import com.telreno.mylibrary.views.recycler.MyRecyclerView;
import com.telreno.mylibrary.views.recycler.MyViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The library's MyDialog, MyRecyclerView and MyItemDecoration as the app's screens set them up. */
public class LibraryViewsTest extends AppTestBase {

    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh, fully
     * set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void dialogWithoutTitleAndReplacedLeftButton() {
        // The title argument is empty, and the assertion below finds only the message and the two
        // button labels, so an empty title adds no text to the window.
        MyDialog dialog = new MyDialog(activity, "", "确定要退出登录吗？", "确定", "取消");
        // A one-element array lets the anonymous listener record the click through a variable that
        // stays effectively final.
        final boolean[] left = new boolean[1];
        dialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                left[0] = true;
            }
        });
        dialog.show();
        assertEquals(Arrays.asList("确定要退出登录吗？", "确定", "取消"), texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.left_btn).performClick();
        // The replacing left listener sets the flag but leaves the dialog showing, so it does not
        // dismiss.
        assertTrue(left[0] && dialog.isShowing());
        // The right button keeps its own handling, which dismisses the dialog.
        dialog.findViewById(R.id.right_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds a list over rows. A null manager keeps MyRecyclerView's own layout manager, which the
     * gap test shows lays items out vertically. space is the gap handed to MyItemDecoration, and
     * item is the row layout.
     */
    private MyRecyclerView list(List<String> rows, RecyclerView.LayoutManager manager, int space, int item) {
        MyRecyclerView view = new MyRecyclerView(activity);
        view.setNotScroll();
        if (manager != null) {
            view.setLayoutManager(manager);
        }
        view.addItemDecoration(new MyItemDecoration(space, 0));
        view.setAdapter(new MyAdapter<String>(activity, item, rows) {
            @Override
            public void convert(MyViewHolder holder, String s) {
                // mLayoutId is the row layout passed in below. Only the menu layout gets its text
                // bound, so rows built from any other layout stay blank, which is enough for
                // measuring gaps.
                if (mLayoutId == R.layout.item_layout_menu) {
                    holder.setText(R.id.item_layout_menu_tv, s);
                }
            }
        });
        // Attaching the view to the activity gives it a window, so measure and layout behave as
        // they do on a screen.
        activity.setContentView(view);
        return view;
    }

    /**
     * RecyclerView creates child views only during layout, so without this exact 480x800 pass
     * getChildCount() would be 0 and there would be no rows to inspect.
     */
    private static RecyclerView laidOut(MyRecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view.getRecyclerView();
    }

    @Test
    public void emptyViewShowsInsteadOfEmptyList() {
        List<String> rows = new ArrayList<>();
        MyRecyclerView view = list(rows, null, 28, R.layout.item_layout_menu);
        TextView empty = new TextView(activity);
        empty.setText("暂无数据");
        view.setEmptyView(empty);
        // An empty list hides the rows and shows the empty view, so the only text found is the
        // placeholder.
        view.notifyDataSetChanged(rows);
        assertEquals(Arrays.asList("暂无数据"), texts(view));
        rows.addAll(Arrays.asList("民法", "刑法"));
        view.notifyDataSetChanged(rows);
        // The two new rows exist as views only after layout, so the texts are read after
        // laidOut().
        laidOut(view);
        assertEquals(Arrays.asList("民法", "刑法"), texts(view));
        // The raw List cast selects the List overload for null. A null list is treated like an
        // empty one: the inner RecyclerView goes GONE and the empty view becomes visible.
        view.notifyDataSetChanged((List) null);
        assertEquals(View.GONE, view.getRecyclerView().getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void decorationGapsFollowListAndGridLayout() {
        List<String> rows = Arrays.asList("a", "b", "c");
        // In a vertical list each row except the last gets the gap below it. With three rows, rows
        // 0 and 1 get 28 and row 2 gets 0, and there is never a right gap.
        RecyclerView vertical = laidOut(list(rows, null, 28, R.layout.item_layout_menu));
        RecyclerView.LayoutManager m = vertical.getLayoutManager();
        assertEquals(3, vertical.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(i < 2 ? 28 : 0, m.getBottomDecorationHeight(vertical.getChildAt(i)));
            assertEquals(0, m.getRightDecorationWidth(vertical.getChildAt(i)));
        }
        // In a horizontal list the gap moves to the right edge: 60, 60, 0, with no bottom gap.
        RecyclerView horizontal = laidOut(list(rows, new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false), 60, R.layout.item_signed_layout));
        m = horizontal.getLayoutManager();
        for (int i = 0; i < 3; i++) {
            assertEquals(i < 2 ? 60 : 0, m.getRightDecorationWidth(horizontal.getChildAt(i)));
            assertEquals(0, m.getBottomDecorationHeight(horizontal.getChildAt(i)));
        }
        // With two grid columns the three items fill row 0 with a and b and row 1 with c. Every
        // item gets a bottom gap of 10, and only item 2 gets a right gap of 10.
        RecyclerView grid = laidOut(list(rows, new GridLayoutManager(activity, 2), 10, R.layout.item_layout_menu));
        m = grid.getLayoutManager();
        for (int i = 0; i < 3; i++) {
            assertEquals(10, m.getBottomDecorationHeight(grid.getChildAt(i)));
            assertEquals(i < 2 ? 0 : 10, m.getRightDecorationWidth(grid.getChildAt(i)));
        }
    }
}
