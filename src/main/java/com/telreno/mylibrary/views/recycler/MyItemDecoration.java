/*
 * Adds gaps, with optional drawn separators, between RecyclerView items for horizontal lists,
 * vertical lists and grids. getItemOffsets reads the parent's layout manager once, caches it and
 * sets modeType. Both the offset switch and the draw switch use modeType, so drawing before the
 * first offset pass falls back to vertical-list mode. Each separator is first drawn with the
 * optional drawable and then filled with the paint, so the paint colour sits on top; with the
 * default transparent colour only the drawable shows.
 */
package com.telreno.mylibrary.views.recycler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * recyclerview 的item分割线 继承该类
 * 可分横向布局，竖向布局，表格布局
 * 不用创建drawable，该类有默认颜色
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in pixels used when no space is given.
     */
    private static int DEFAULT_SPACE = 10;
    private static int DEFAULT_COLOR = Color.TRANSPARENT;
    private Drawable mDrawable;
    private Paint mPaint;
    private int color= DEFAULT_COLOR;
    private int space= DEFAULT_SPACE;
    // 0 横向列表，1 纵向列表，16/17 表格
    private int modeType = 1;
    private RecyclerView.LayoutManager layoutManager;
    private int rowNum = 0;//表格时 一个item的占比
    /**
     * 方向由 RecyclerView 的 LayoutManager 决定，
     * 默认纵向分割线
     * @param space
     * @param color
     * @param drawable
     */
    public MyItemDecoration(int space, @ColorInt int color, Drawable drawable){
        // Negative space is clamped to 0, so offsets and strip sizes are never negative.
        this.space = space>=0?space:0;
        this.color = color;
        mDrawable = drawable;
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);//实心矩形
        mPaint.setStrokeWidth(space);//线宽
    }
    public MyItemDecoration(){
        // With no arguments the result is a 10-pixel transparent gap with no drawable, that is,
        // plain empty space.
        this(DEFAULT_SPACE);
    }
    public MyItemDecoration(int space){
        this(space, DEFAULT_COLOR,null);
    }
    public MyItemDecoration(int space, int color){
        this(space, color,null);
    }
    public MyItemDecoration(int space, Drawable drawable){
        this(space, DEFAULT_COLOR, drawable);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The mode is chosen once; replacing the parent's layout manager later does not change it.
        if (layoutManager==null){
            layoutManager = parent.getLayoutManager();
            // The grid case is tested first because GridLayoutManager extends LinearLayoutManager,
            // so the linear branch would also match a grid.
            if (layoutManager instanceof GridLayoutManager){
                GridLayoutManager gLayoutManager = (GridLayoutManager) layoutManager;
                rowNum = gLayoutManager.getSpanCount();
                if (gLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL){
                    modeType = 16;
                }else{
                    modeType = 17;
                }
            }else if (layoutManager instanceof LinearLayoutManager){
                if (((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL){
                    modeType = 0;
                }else{
                    modeType = 1;
                }
            }
        }
        int position = parent.getChildAdapterPosition(view);
        switch(modeType){
            case 0://横向列表
                // Every item but the last gets a gap on its right: with 5 items, positions 0 to 3
                // get space and position 4 gets none.
                if (position< state.getItemCount()-1) {
                    outRect.set(0, 0, space, 0);
                }
                break;
            case 1://纵向列表
                if (position< state.getItemCount()-1) {
                    outRect.set(0, 0, 0, space);
                }
                break;
            case 16://横向布局的表格
                // Each cell of a horizontal grid gets space on the left, right and bottom, so two
                // cells side by side end up 2 * space apart.
                outRect.set(space, 0, space, space);
                break;
            case 17://纵向布局的表格
                // A vertical grid adds only a bottom gap, except for the last item, which also
                // gets space on its right.
                if (position< state.getItemCount()-1) {
                    outRect.set(0, 0, 0, space);
                }else {
                    outRect.set(0, 0, space, space);
                }
                    break;
            default:
                if (position< state.getItemCount()-1) {
                    outRect.set(0, 0, 0, space);
                }
                break;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        draw(c,parent);
    }

    /**
     * Modes 16 and 17 share drawGrid, and any unknown mode draws as a vertical list.
     */
    private void draw(Canvas c, RecyclerView parent) {
        switch(modeType){
            case 0:
                drawHorizontal(c,parent);
                break;
            case 1:
                drawVertical(c,parent);
                break;
            case 16:
            case 17:
                drawGrid(c,parent);
                break;
            default:
                drawVertical(c,parent);
                break;
        }
    }

    /**
     * 横向分割
     * @param c
     * @param parent
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int lineTop = parent.getPaddingTop();
        // The line runs from the top padding to the height minus the bottom padding. For example,
        // height 200 and paddings 10 and 20 give 10 to 180.
        int lineBottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // The loop stops before the final attached child, so no line follows the last visible
        // view; it counts visible children, not adapter positions.
        for (int i = 0; i < childCount-1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int lineLeft = child.getRight() + params.rightMargin;
            int lineRight = lineLeft + space;
            if (mDrawable!=null) {
                mDrawable.setBounds(lineLeft, lineTop, lineRight, lineBottom);
                mDrawable.draw(c);
            }
            if (mPaint!=null) {
                c.drawRect(lineLeft, lineTop, lineRight, lineBottom, mPaint);
            }
        }
    }
    /**
     * 竖向直线分割
     * @param c
     * @param parent
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        int lineLeft= parent.getPaddingLeft();
        // The line spans the padded width: width 300 with paddings 10 and 10 gives 10 to 290.
        int lineRight = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount-1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts below the child's bottom margin: bottom 100, margin 5 and space 10
            // give a strip from 105 to 115.
            int lineTop = child.getBottom() + params.bottomMargin;
            int lineBottom = lineTop + space;
            if (mDrawable!=null) {
                mDrawable.setBounds(lineLeft, lineTop, lineRight, lineBottom);
                mDrawable.draw(c);
            }
            if (mPaint!=null) {
                c.drawRect(lineLeft, lineTop, lineRight, lineBottom, mPaint);
            }
        }
    }
    /**
     * 画grid网格上下左右的线
     * @param c
     * @param parent
     */
    private void drawGrid(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // First strip, left of the child: it runs from the top margin edge down past the
            // bottom margin by space, so it also fills the corner below-left.
            int lineRight = child.getLeft()-params.leftMargin;
            int lineLeft = lineRight-space;
            int lineTop = child.getTop()-params.topMargin;
            int lineBottom = child.getBottom()+params.bottomMargin+space;
            if (mDrawable!=null) {
                mDrawable.setBounds(lineLeft, lineTop, lineRight, lineBottom);
                mDrawable.draw(c);
            }
            if (mPaint!=null) {
                c.drawRect(lineLeft, lineTop, lineRight, lineBottom, mPaint);
            }

            // Second strip, right of the child: it spans only the child's height plus its margins.
            lineLeft = child.getRight() + params.rightMargin;
            lineRight = lineLeft + space;
            lineTop = child.getTop()-params.topMargin;
            lineBottom = child.getBottom()+params.bottomMargin;
            if (mDrawable!=null) {
                mDrawable.setBounds(lineLeft, lineTop, lineRight, lineBottom);
                mDrawable.draw(c);
            }
            if (mPaint!=null) {
                c.drawRect(lineLeft, lineTop, lineRight, lineBottom, mPaint);
            }
            // Third strip, below the child: it spans the child's width plus its margins.
            lineLeft = child.getLeft()-params.leftMargin;
            lineRight = child.getRight() + params.rightMargin;
            lineTop = child.getBottom() + params.bottomMargin;
            lineBottom = lineTop + space;
            if (mDrawable!=null) {
                mDrawable.setBounds(lineLeft, lineTop, lineRight, lineBottom);
                mDrawable.draw(c);
            }
            if (mPaint!=null) {
                // The paint is drawn space wider than the drawable's bounds to fill the corner
                // below-right: right 100, margin 0 and space 10 give drawable bounds ending at 100
                // and paint reaching 110.
                c.drawRect(lineLeft, lineTop, lineRight+space, lineBottom, mPaint);
            }

        }
    }
}
