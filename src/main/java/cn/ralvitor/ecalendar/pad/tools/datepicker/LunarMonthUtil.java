/*
 * Converts between a lunar month number with a leap flag and a position on a month wheel. Each
 * method asks CnNongLiManager for the year's leap month. A thrown exception or a value outside 1
 * to 12 counts as no leap month. In a leap year the wheel holds 13 entries, with the leap month
 * placed right after its same-numbered month, so the index conversions line up with the names from
 * getLunarMonthNames.
 */
package cn.ralvitor.ecalendar.pad.tools.datepicker;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * 农历月份工具类
 * 用于处理闰月相关的月份索引转换
 */
public class LunarMonthUtil {

    /**
     * 将农历月份转换为月份滚轮的索引
     *
     * @param year 农历年份
     * @param calendarMonth 月份（从1开始）
     * @param leapFlag 是否闰月（1为闰月）
     * @return 月份滚轮的索引，用于setCurrentItem方法
     */
    public static int getLunarMonthIndex(int year, int calendarMonth, int leapFlag) {
        CnNongLiManager cnNongLiManager = new CnNongLiManager();
        int leapMonth = 0;

        // A failure leaves leapMonth at 0, which falls into the no-leap branch below.
        try {
            leapMonth = cnNongLiManager.leapMonth(year);
        } catch (Exception e) {
            // 忽略
        }

        // Example with leap month 4: month 3 gives index 2, month 4 gives index 3, leap month 4
        // gives index 4, and month 6 gives index 6.
        if (leapMonth > 0 && leapMonth <= 12) {
            // 该年有闰月

            if (calendarMonth == leapMonth) {
                // 月份与闰月的数字相同
                if (leapFlag == 1) {
                    // 是闰月，闰月排在同名月份之后，索引就是月份值
                    return calendarMonth;
                } else {
                    // 不是闰月，索引为月份值 - 1
                    return calendarMonth - 1;
                }
            } else if (calendarMonth > leapMonth) {
                // 当前月份大于闰月，前面插入了闰月，索引就是月份值
                return calendarMonth;
            } else {
                // 当前月份小于闰月，对应数组索引就是月份值 - 1
                return calendarMonth - 1;
            }
        } else {
            // 该年没有闰月，索引为月份值 - 1
            return calendarMonth - 1;
        }
    }

    /**
     * 将月份滚轮的索引转换为农历月份
     *
     * @param lunarYear 农历年份
     * @param calendarMonth 月份滚轮的索引（从0开始）
     * @return 数组[月份（从1开始）, 是否闰月(0/1)]
     */
    public static int[] getLunarMonthAndLeap(int lunarYear, int calendarMonth) {
        // Both slots start at 0, so the leap flag stays 0 unless it is set below.
        int[] result = new int[2]; // result[0]: 月份, result[1]: 是否闰月

        CnNongLiManager cnNongLiManager = new CnNongLiManager();
        int leapMonth = 0;

        try {
            leapMonth = cnNongLiManager.leapMonth(lunarYear);
        } catch (Exception e) {
            // 忽略
        }

        // Inverse of getLunarMonthIndex. With leap month 4, index 3 gives month 4, index 4 gives
        // leap month 4, and index 5 gives month 5.
        if (leapMonth > 0 && leapMonth <= 12) {
            // 该年有闰月
            if (calendarMonth >= leapMonth) {
                // 索引不小于闰月，前面插入了闰月，月份值等于索引
                result[0] = calendarMonth;

                // 判断当前月份是否就是闰月
                if (calendarMonth == leapMonth) {
                    result[1] = 1; // 当前是闰月
                }
            } else {
                // 索引小于闰月
                result[0] = calendarMonth + 1; // 月份值 = 索引 + 1
            }
        } else {
            // 该年没有闰月
            result[0] = calendarMonth + 1; // 月份值 = 索引 + 1
        }

        return result;
    }

    /**
     * 获取阴历月份名称数组
     * 包含闰月的处理
     */
    public static String[] getLunarMonthNames(int lunarYear) {
        CnNongLiManager cnNongLiManager = new CnNongLiManager();
        int leapMonth = 0;

        try {
            leapMonth = cnNongLiManager.leapMonth(lunarYear);
        } catch (Exception e) {
            // 忽略
        }

        // Without a leap month the shared static array itself is returned, so callers must not
        // modify it.
        if (leapMonth > 0 && leapMonth <= 12) {
            // 该年有闰月，需要在相应位置插入闰月
            String[] monthNames = new String[13];
            // Index i maps to entry i before the leap slot and to entry i-1 after it. With leap
            // month 4, slot 4 repeats entry 3 with the leap prefix.
            for (int i = 0; i < 13; i++) {
                if (i == leapMonth) {
                    monthNames[i] = "闰" + CnNongLiManager.lunarMonth[i - 1];
                } else if (i < leapMonth) {
                    monthNames[i] = CnNongLiManager.lunarMonth[i];
                } else {
                    monthNames[i] = CnNongLiManager.lunarMonth[i - 1];
                }
            }
            return monthNames;
        } else {
            // 该年没有闰月
            return CnNongLiManager.lunarMonth;
        }
    }
}
