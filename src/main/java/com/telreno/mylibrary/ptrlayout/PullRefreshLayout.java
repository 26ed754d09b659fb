package com.telreno.mylibrary.ptrlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling child (ListView, ScrollView, RecyclerView). Pulling down while the child is at
 * its top, or up while it is at its bottom, moves the child and shows a tip; releasing past the
 * trigger distance keeps the tip in place and tells the OnRefreshListener until onRefreshComplete.
 */
public class PullRefreshLayout extends FrameLayout {

    /** setMode values: pull down only, pull up only, both (bit flags). */
    private static final int MODE_PULL_DOWN = 1;
    private static final int MODE_PULL_UP = 2;

    private int mode = MODE_PULL_DOWN | MODE_PULL_UP;
    private OnRefreshListener listener;
    private View content;
    private TextView headerTv;
    private TextView footerTv;
    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private float lastY;
    private float offset;
    private boolean dragging;
    private boolean pullDown;
    private boolean refreshing;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        headerTv = addTip(Gravity.TOP);
        footerTv = addTip(Gravity.BOTTOM);
    }

    private TextView addTip(int gravity) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(INVISIBLE);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, gravity));
        return tv;
    }

    /**
     * 1 pull down only, 2 pull up only, 3 both.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends the running refresh and moves the content back.
     */
    public void onRefreshComplete() {
        refreshing = false;
        moveTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev.getY());
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag(ev.getY());
                } else {
                    // Half of the finger's move, kept on the side the pull started.
                    float next = offset + (ev.getY() - lastY) / 2;
                    lastY = ev.getY();
                    moveTo(pullDown ? Math.max(0, next) : Math.min(0, next));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (Math.abs(offset) >= triggerDistance) {
                        startRefresh();
                    } else {
                        moveTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts a pull once the finger has moved past the touch slop in an allowed direction and the
     * child cannot scroll any further that way.
     */
    private void startDrag(float y) {
        if (refreshing || content == null) {
            return;
        }
        float dy = y - downY;
        if (dy > touchSlop && (mode & MODE_PULL_DOWN) != 0 && !content.canScrollVertically(-1)) {
            pullDown = true;
        } else if (dy < -touchSlop && (mode & MODE_PULL_UP) != 0 && !content.canScrollVertically(1)) {
            pullDown = false;
        } else {
            return;
        }
        dragging = true;
        lastY = y;
    }

    private void startRefresh() {
        refreshing = true;
        moveTo(pullDown ? triggerDistance : -triggerDistance);
        if (listener != null) {
            if (pullDown) {
                listener.onPullDownRefresh();
            } else {
                listener.onPullUpRefresh();
            }
        }
    }

    /**
     * Moves the child by off (positive: down, negative: up) and shows the tip in the gap it leaves.
     */
    private void moveTo(float off) {
        offset = off;
        content.setTranslationY(off);
        headerTv.setTranslationY(off - triggerDistance);
        headerTv.setVisibility(off > 0 ? VISIBLE : INVISIBLE);
        headerTv.setText(refreshing ? "正在刷新..." : off >= triggerDistance ? "释放立即刷新" : "下拉刷新");
        footerTv.setTranslationY(off + triggerDistance);
        footerTv.setVisibility(off < 0 ? VISIBLE : INVISIBLE);
        footerTv.setText(refreshing ? "正在加载..." : -off >= triggerDistance ? "释放立即加载" : "上拉加载更多");
    }
}
