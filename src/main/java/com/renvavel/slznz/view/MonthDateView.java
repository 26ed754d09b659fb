package com.renvavel.slznz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Calendar of one month in six rows of seven days (Sunday first). It starts on today's month with today
 * selected; onLeftClick/onRightClick page a month back/forward, and a tap on a day selects it and calls
 * DateClick. The selected month (getmSelMonth) counts from 1.
 */
public class MonthDateView extends View {
    private static final int ROWS = 6;
    private static final int COLOR_DAY = Color.parseColor("#333333");
    private static final int COLOR_SELECT = Color.parseColor("#FF8B3D");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int todayYear, todayMonth, todayDay;
    private int mSelYear, mSelMonth, mSelDay;
    private int downCell = -1;
    private TextView tvDate;
    private DateClick dateClick;

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        Calendar today = Calendar.getInstance();
        todayYear = today.get(Calendar.YEAR);
        todayMonth = today.get(Calendar.MONTH) + 1;
        todayDay = today.get(Calendar.DAY_OF_MONTH);
        mSelYear = todayYear;
        mSelMonth = todayMonth;
        mSelDay = todayDay;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(ROWS * (int) (40 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        Calendar month = monthStart();
        int firstCell = month.get(Calendar.DAY_OF_WEEK) - 1;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean todayMonthShown = mSelYear == todayYear && mSelMonth == todayMonth;
        for (int day = 1; day <= days; day++) {
            int cell = firstCell + day - 1;
            float cx = (cell % 7 + 0.5f) * cellWidth;
            float cy = (cell / 7 + 0.5f) * cellHeight;
            if (day == mSelDay) {
                paint.setColor(COLOR_SELECT);
                canvas.drawCircle(cx, cy, radius, paint);
                paint.setColor(Color.WHITE);
            } else {
                // Today keeps the accent colour while another day is selected.
                paint.setColor(todayMonthShown && day == todayDay ? COLOR_SELECT : COLOR_DAY);
            }
            canvas.drawText(String.valueOf(day), cx, cy - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downCell = cellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // A tap selects only when it is lifted on the cell where it went down.
                if (downCell == cellAt(event.getX(), event.getY())) {
                    Calendar month = monthStart();
                    int day = downCell - (month.get(Calendar.DAY_OF_WEEK) - 1) + 1;
                    if (day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                        mSelDay = day;
                        invalidate();
                        if (dateClick != null) {
                            dateClick.onClickOnDate();
                        }
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int cellAt(float x, float y) {
        int column = Math.min(6, (int) (x * 7 / getWidth()));
        int row = Math.min(ROWS - 1, (int) (y * ROWS / getHeight()));
        return row * 7 + column;
    }

    private Calendar monthStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mSelYear, mSelMonth - 1, 1);
        return calendar;
    }

    /**
     * Shows the month before the current one.
     */
    public void onLeftClick() {
        showMonth(-1);
    }

    /**
     * Shows the month after the current one.
     */
    public void onRightClick() {
        showMonth(1);
    }

    /**
     * Moves step months; the selected day stays, cut to the new month's length (31 March to February gives
     * the 28th or 29th).
     */
    private void showMonth(int step) {
        Calendar month = monthStart();
        month.add(Calendar.MONTH, step);
        mSelYear = month.get(Calendar.YEAR);
        mSelMonth = month.get(Calendar.MONTH) + 1;
        mSelDay = Math.min(mSelDay, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        showDateText();
        invalidate();
    }

    /**
     * The view that shows the displayed month as "2018年5月", updated on every page.
     */
    public void setTextView(TextView tvDate) {
        this.tvDate = tvDate;
        showDateText();
    }

    private void showDateText() {
        if (tvDate != null) {
            tvDate.setText(mSelYear + "年" + mSelMonth + "月");
        }
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    public int getmSelYear() {
        return mSelYear;
    }

    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    /**
     * Called after a tap selected a day.
     */
    public interface DateClick {
        void onClickOnDate();
    }
}
