/*
 * Turns integers into Chinese numeral words for calendar display. Whenever an index runs outside
 * the word tables, it falls back to the plain decimal string.
 */
package cn.ralvitor.ecalendar.pad.common.util;

import base.util.log.Logger;

public class ChineseNumberUtils {

    /**
     * Indexed by digit value 0 to 9, so zero can be spelled out inside year digits.
     */
    private static final String[] chineseDigits = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * Index n-1 holds the word for n from one to ten, and the last entry doubles as the tens
     * marker.
     */
    private static final String[] chineseTens = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] chineseMonths = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    public static String toChineseNumber(int number) {
        try {
            // Up to 10 is a direct lookup, and 11 to 19 is the ten word plus the unit. Larger
            // values are the tens digit, the ten word, then the unit unless it is zero, so 23
            // reads two-ten-three and 30 reads three-ten. Zero, negatives and 110 upward index out
            // of range and return the decimal string.
            if (number <= 10) {
                return chineseTens[number - 1];
            } else if (number < 20) {
                int length = chineseTens.length;
                return chineseTens[length - 1] + chineseTens[(number - 10) - 1];
            } else {
                int numberTen = number / 10;
                int numberSingle = number - 10 * numberTen;
                return chineseTens[numberTen - 1] + chineseTens[chineseTens.length - 1] + (numberSingle == 0 ? "" : chineseTens[numberSingle - 1]);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return String.valueOf(number);
        }
    }

    /**
     * Months 1 to 12 map directly; any other value returns the decimal string.
     */
    public static String toChineseMonth(int month) {
        try {
            return chineseMonths[month - 1];
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return String.valueOf(month);
        }
    }

    /**
     * Each of the four digits is spelled separately, so 2024 becomes two-zero-two-four and 987
     * gets a leading zero word. Years of 10000 or more, or negative years, fall back to decimal.
     */
    public static String toChineseYear(int year) {
        try {
            int thousandYear = year / 1000;
            int restYear = year - thousandYear * 1000;
            int hundredYear = restYear / 100;
            restYear = restYear - hundredYear * 100;
            int tenYear = restYear / 10;
            int singleYear = restYear - tenYear * 10;
            return chineseDigits[thousandYear] + chineseDigits[hundredYear] + chineseDigits[tenYear] + chineseDigits[singleYear];
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return String.valueOf(year);
        }
    }
}
