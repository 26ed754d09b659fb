/* Stand-in for the dl7 player's StringUtils: formats play times; not the real library. */
package com.dl7.player.utils;

import java.util.Locale;

public class StringUtils {

    /** Milliseconds as mm:ss, or h:mm:ss from one hour on. */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
