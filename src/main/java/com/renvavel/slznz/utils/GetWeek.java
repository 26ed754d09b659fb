package com.renvavel.slznz.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Week helpers; a week runs from Monday to Sunday.
 */
public class GetWeek {

    /**
     * The seven days (ms) of the week holding the given date, Monday first.
     */
    public static List<Long> getWeekDayList(String date, String format) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(format).parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        // Sunday (1) goes back six days, Monday (2) none
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        List<Long> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            days.add(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    public static String formatDate(long time, String format) {
        return new SimpleDateFormat(format).format(new Date(time));
    }
}
