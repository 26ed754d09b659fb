package com.renvavel.slznz.utils;

import java.util.Random;

/**
 * String helpers.
 */
public class StringUtils {

    private static final Random RANDOM = new Random();

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A six-digit verification code, made on the phone instead of being sent by SMS.
     */
    public static String getRandomCode() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }
}
