/*
 * Draws seven weekday labels, Sunday to Saturday, centred in equal columns across the full width,
 * with a default height of 32dp.
 */
package com.renvavel.slznz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Header row of the week days, Sunday first, in the seven columns of MonthDateView.
 */
public class WeekDayView extends View {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WeekDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 14 is in sp, so the labels follow the user's font scale.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#666666"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 32dp unless the parent's spec fixes or limits the height. The width
        // always takes the spec's size.
        int height = resolveSize((int) (32 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this moves the baseline below the middle. With ascent -13 and
        // descent 3, baseline = height/2 + 5, which centres the glyphs vertically.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < WEEK_DAYS.length; i++) {
            // Column i is centred at (i + 0.5) × width/7. For example, width 700 and i 3 give x
            // 350.
            canvas.drawText(WEEK_DAYS[i], (i + 0.5f) * cellWidth, baseline, paint);
        }
    }
}
