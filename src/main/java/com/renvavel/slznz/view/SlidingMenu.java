package com.renvavel.slznz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Side menu container. Its only child is a horizontal row of the menu (first, keeps its own width) and the
 * content (second, made as wide as this view). It starts closed, scrolled past the menu; toggle() slides
 * the menu in or out.
 */
public class SlidingMenu extends HorizontalScrollView {
    private int menuWidth;
    private boolean isOpen = false;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup wrapper = (ViewGroup) getChildAt(0);
        wrapper.getChildAt(1).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        menuWidth = ((ViewGroup) getChildAt(0)).getChildAt(0).getWidth();
        if (changed) {
            scrollTo(isOpen ? 0 : menuWidth, 0);
        }
    }

    /**
     * Opens the menu when it is closed, closes it when it is open.
     */
    public void toggle() {
        isOpen = !isOpen;
        smoothScrollTo(isOpen ? 0 : menuWidth, 0);
    }
}
