package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.text.TextUtils;

/** Lunar-year display rules and the level of a day's almanac rating. */
public class LunarUtils {
    /** Rating words from the lowest level (0) up. */
    private static final String[] BEST_LEVELS = {"凶", "平", "吉", "大吉"};

    /**
     * Whether the zodiac animal goes with the stem-branch year: not between the lunar new year and
     * the start of spring, where the stem-branch year (from the solar term) and the lunar year differ.
     */
    public static boolean shouldShowZodiac(int year, int month, int day) {
        return AlmanacUtils.isWithinNewYearSeason(year, month, day);
    }

    /** The level of a rating: its number, or the index of its word; -1 for neither. */
    public static int getBestLevel(String best) {
        String text = best.trim();
        if (TextUtils.isDigitsOnly(text) && !text.isEmpty()) {
            return Integer.parseInt(text);
        }
        for (int i = BEST_LEVELS.length - 1; i >= 0; i--) {
            if (text.contains(BEST_LEVELS[i])) {
                return i;
            }
        }
        return -1;
    }
}
