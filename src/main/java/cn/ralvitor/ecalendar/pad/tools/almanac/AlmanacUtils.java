/*
 * Static almanac helpers. They build a Huangdi-era year string from the lunar year of a Gregorian
 * date and spell digit strings as Chinese numerals. They also test a date against the span between
 * the lunar new year and a February solar term, and map zodiac indexes and luck categories to
 * drawables.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.padcalendar.R;

public class AlmanacUtils {
    /**
     * Twelve drawables in zodiac order, from index 0 Aries to index 11 Pisces.
     */
    public static int[] zodiacImages = {R.drawable.home_img_aries, R.drawable.home_img_taurus, R.drawable.home_img_gemini, R.drawable.home_img_cancer, R.drawable.home_img_leo, R.drawable.home_img_virgo, R.drawable.home_img_libra, R.drawable.home_img_scorpio, R.drawable.home_img_sagittarius, R.drawable.home_img_capricorn, R.drawable.home_img_aquarius, R.drawable.home_img_pisces};

    // Huangdi era year = lunar year + 2697
    public static int getHuangdiYearNumber(int year, int month, int day) {
        return 2697 + ((int) new CnNongLiManager().calGongliToNongli(year, month, day)[0]);
    }

    public static String getHuangdiYear(int year, int month, int day) {
        // For example, a Huangdi number of 4716 is spelled 四千七百一十六 between the era prefix and the
        // year suffix.
        return "黄帝纪元" + toChineseNumber(getHuangdiYearNumber(year, month, day) + "") + "年";
    }

    // Spells out a digit string with Chinese digits and place units
    public static String toChineseNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String[] arr1 = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] arr2 = {"十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        // Input must be only digits and at most 12 long, because a non-digit puts num outside 0 to
        // 9 and longer strings index past arr2; "2019" gives 二千零一十九, since a zero gets no unit.
        int len = str.length();
        String result = "";
        for (int i = 0; i < len; i++) {
            int num = str.charAt(i) - '0';
            if (i == len - 1 || num == 0) {
                result = result + arr1[num];
            } else {
                result = result + arr1[num] + arr2[(len - 2) - i];
            }
        }
        return result;
    }

    // Dates are compared as yyyyMMdd integers; false only between the earlier and the later
    // of the lunar new year and the February solar term
    public static boolean isWithinNewYearSeason(int year, int month, int day) {
        if (year == 0) {
            return false;
        }
        CnNongLiManager manager = new CnNongLiManager();
        // Both bounds are yyyyMMdd integers, and adding 200 places the day returned by getJieqi in
        // February.
        int temp1 = (year * 10000) + 200 + manager.getJieqi(year, 2);
        long[] mNongli = manager.nongliToGongli(year, 1, 1, false);
        int temp2 = (((int) mNongli[0]) * 10000) + (((int) mNongli[1]) * 100) + ((int) mNongli[2]);
        int dest = (month * 100) + day + (year * 10000);
        // After this swap temp1 is the later bound and temp2 the earlier one, so a date equal to
        // the earlier bound returns false.
        if (temp2 > temp1) {
            int swap = temp1;
            temp1 = temp2;
            temp2 = swap;
        } else if (temp2 >= temp1) {
            temp2 = temp1;
        }
        if (dest < temp1) {
            if (dest < temp2) {
                return true;
            }
            return false;
        }
        return true;
    }

    public static int getLuckIconRes(String type) {
        if (StringUtils.isEqual((CharSequence) "love", (CharSequence) type)) {
            return R.drawable.icon_luck_heart_line;
        }
        if (StringUtils.isEqual((CharSequence) "career", (CharSequence) type)) {
            return R.drawable.icon_luck_star_line;
        }
        if (StringUtils.isEqual((CharSequence) "fortune", (CharSequence) type)) {
            return R.drawable.icon_luck_money_line;
        }
        // Any type other than love, career or fortune gets -1, which is not a usable resource id.
        return -1;
    }
}
