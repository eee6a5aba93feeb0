package com.talverel.socionika.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Keeps the day of the month on which the interstitial was last tried, across restarts.
 */
public class AdManager {
    private static final String PREFS_NAME = "adManager";
    private static final String KEY_DAY = "day";
    private static final Random sRandom = new Random();

    private SharedPreferences mPreferences;

    public AdManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // A random int from min to max, both inclusive.
    public static int rand(int min, int max) {
        return min + sRandom.nextInt(max - min + 1);
    }

    // 0 until setDay has been called, which never equals a day of the month.
    public int getDay() {
        return mPreferences.getInt(KEY_DAY, 0);
    }

    public void setDay(int day) {
        mPreferences.edit().putInt(KEY_DAY, day).apply();
    }
}
