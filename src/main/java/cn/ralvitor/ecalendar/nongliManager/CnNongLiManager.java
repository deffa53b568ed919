package cn.ralvitor.ecalendar.nongliManager;

import java.util.ArrayList;

/**
 * Chinese lunar calendar for 1900-2100: Gregorian/lunar conversion, the 24 solar terms, and the
 * stem-branch (ganzhi) cycles. Year and month ganzhi follow the solar-term calendar (the year
 * turns at 立春, the month at each month's first term); the zodiac animal follows the lunar year.
 * Lunar arrays are {year, month, day, yearGanzhi, monthGanzhi, dayGanzhi, leap (1 = leap month)};
 * ganzhi values are indexes 0-59 of the sixty cycle (0 = 甲子).
 */
public class CnNongLiManager {

    public static final String[] lunarMonth = {"正月", "二月", "三月", "四月", "五月", "六月", "七月",
            "八月", "九月", "十月", "冬月", "腊月"};
    public static final String[] lunarDate = {"初一", "初二", "初三", "初四", "初五", "初六", "初七",
            "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九",
            "二十", "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    /** The 24 solar terms in Gregorian order: index 2*(month-1) and 2*(month-1)+1 fall in that month. */
    public static final String[] jieqi = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
            "立冬", "小雪", "大雪", "冬至"};
    /** Weekday names, Sunday first (index DAY_OF_WEEK - 1). */
    public static final String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    /** 煞 direction by branch: 申子辰 south, 寅午戌 north, 亥卯未 west, 巳酉丑 east. */
    private static final String[] SHA = {"南", "东", "北", "西", "南", "东", "北", "西", "南", "东", "北", "西"};

    static final int MIN_YEAR = 1900;
    /** First year of the lunar table (its new year is 1899-02-10). */
    static final int LUNAR_MIN_YEAR = 1899;

    /**
     * Per lunar year 1899-2100: bits 0-3 the leap month (0 = none), bits 15..4 whether months
     * 1..12 have 30 days, bit 16 whether the leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x0ab50,
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520,    };

    /** Smallest day of month of each solar term over 1900-2100; the table below adds 0-3 to it. */
    private static final int[] TERM_BASE = {4, 19, 3, 18, 4, 19, 4, 19, 4, 20, 4, 20, 6, 22, 6, 22, 6, 22, 7, 22,
            6, 21, 6, 21};
    /** Per year 1900-2100, 12 hex digits: 2 bits per term (term 0 highest), the offset to TERM_BASE. */
    private static final String TERM_INFO = ""
            + "95a59a599aa5a5a6aa9aaaa9a9aaaeaaaaaaaafaeeaeeaaaeaa59a599aa5a5a6aa9aaaa9a9aaaaaaaaaaaafaeeaeeaaaeaa59a599aa5a5a6aa9aaaa9"
            + "a9aaaaaaaaaaaafaeeaeeaaaeaa59a599a9595a6aa9a9aa9a5a6aaaaaaaaaabaaeaaeaaaaaa59a59969595a69a9a9aa9a5a6aaaaaaa9aabaaeaaeaaa"
            + "aaa59a59969595a59a9a9aa5a5a6aaaaaaa9a9aaaeaaeaaaaaa59a59969595a59a9a9aa5a5a6aa9aaaa9a9aaaeaaeaaaaaa59a59955595a59a599aa5"
            + "a5a6aa9aaaa9a9aaaeaaaaaaaaa59959955595a59a599aa5a5a6aa9aaaa9a9aaaaaaaaaaaaa59959955595a59a599aa5a5a6aa9aaaa9a9aaaaaaaaaa"
            + "aaa59959955595a59a599aa5a5a6aa9aaaa9a9aaaaaaaaaaaaa55959955595a59a59969595a6aa9a9aa9a5a6aaaaaaaaaa655955955555a59a599695"
            + "95a59a9a9aa9a5a6aaaaaaaaaa655955955555a59a59969595a59a9a9aa5a5a6aa9aaaa9aa555955955555a59a59969595a59a599aa5a5a6aa9aaaa9"
            + "a9555955555555a59959955595a59a599aa5a5a6aa9aaaa9a9555955555555a59959955595a59a599aa5a5a6aa9aaaa9a9555555555555a599599555"
            + "95a59a599aa5a5a6aa9aaaa9a9555555555555a55959955595a59a599aa5a5a6aa9a9aa9a9515555555555a55955955595a59a5996a595a69a9a9aa9"
            + "a9515555555555a55955955595a59a59969595a59a9a9aa9a5515545555555655955955555a59a59969595a59a5a9aa5a55155455554555559555555"
            + "55a59959969595a59a599aa5a5515545555454555955555555a59959955595a59a599aa5a5515545555454555555555555a59959955595a59a599aa5"
            + "a5515545555454555555555555a59959955595a59a599aa5a5515545555454555555555555a55955955595a59a599aa5a55155454554545155555555"
            + "55a55955955595a59a5996a5a5514545455454515545555555a55955955595a59a59969595504545455450515545555555655955955555a599599695"
            + "95504504455450515545555455555955555555a59959969595504504455050515545555454555555555555a599599555955045044550505155455554"
            + "54555555555555a59959955595504504455050515545555454555555555555a55955955595504504455050515545555454555555555555a559559555"
            + "95504504455050514545455454515555555555a55955955595504504415050504545455454515545555555a559559555955044044140405045044554"
            + "505155455555555559555555555044044140405045044554505155455555555555555555555044044140405045044550505155455554555555555555"
            + "555044044000405045044550505155455554545555555555555044044000405045044550505155455554545555555555555004004000405045044550"
            + "505145454554545555555555555004004000405045044150505145454554545155455555555004004000405045044150505045054554545155455555"
            + "555004004000405044044140505045044554505155455555550004000000005044044140405045044554505155455555550000000000005044044140"
            + "405045044550505155455554550000000000005044044000405045044550505155455554540000000000005044004000405045044550505155455554"
            + "545555555555";

    /** Days from 1970-01-01 of a Gregorian date. */
    static long epochDay(int year, int month, int day) {
        long y = month <= 2 ? year - 1 : year;
        long era = (y >= 0 ? y : y - 399) / 400;
        long yoe = y - era * 400;
        long doy = (153 * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097 + doe - 719468;
    }

    /** Gregorian {year, month, day} of a day count from 1970-01-01. */
    static long[] fromEpochDay(long z) {
        z += 719468;
        long era = (z >= 0 ? z : z - 146096) / 146097;
        long doe = z - era * 146097;
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        long d = doy - (153 * mp + 2) / 5 + 1;
        long m = mp + (mp < 10 ? 3 : -9);
        return new long[]{yoe + era * 400 + (m <= 2 ? 1 : 0), m, d};
    }

    /** Lunar new year of 1899 (1899-02-10). */
    private static final long BASE_DAY = epochDay(1899, 2, 10);

    /** Leap month of a lunar year, 0 when there is none. */
    public int leapMonth(int year) {
        return LUNAR_INFO[year - LUNAR_MIN_YEAR] & 0xf;
    }

    /** Days of the leap month of a lunar year, 0 when there is none. */
    public int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year - LUNAR_MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    /** Days of (non-leap) lunar month 1-12 of a lunar year. */
    public int monthDays(int year, int month) {
        return (LUNAR_INFO[year - LUNAR_MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    /** Days of a lunar year, leap month included. */
    public int yearDays(int year) {
        int sum = 0;
        for (int m = 1; m <= 12; m++) {
            sum += monthDays(year, m);
        }
        return sum + leapDays(year);
    }

    /** Days of a Gregorian month. */
    public int getGongliOneMonthDays(int year, int month) {
        return month == 12 ? 31 : (int) (epochDay(year, month + 1, 1) - epochDay(year, month, 1));
    }

    /** Day of month of solar term n (0-23, see {@link #jieqi}) in a Gregorian year. */
    public int getJieqi(int year, int n) {
        int hex = Character.digit(TERM_INFO.charAt((year - MIN_YEAR) * 12 + n / 2), 16);
        int offset = n % 2 == 0 ? hex >> 2 : hex & 3;
        return TERM_BASE[n] + offset;
    }

    /** Name of an index of the sixty cycle, e.g. 0 gives 甲子. */
    public String cyclicalm(int num) {
        return GAN[num % 10] + ZHI[num % 12];
    }

    /** Zodiac animal of a lunar year. */
    public String AnimalsYear(int lunarYear) {
        return ANIMALS[((lunarYear - 4) % 12 + 12) % 12];
    }

    /** Clash and sha direction of a ganzhi index, e.g. 冲马煞北 for a 子 branch. */
    public String calChongSha(int cyclical) {
        int zhi = cyclical % 12;
        return "冲" + ANIMALS[(zhi + 6) % 12] + "煞" + SHA[zhi];
    }

    /** Lunar date and ganzhi of a Gregorian date; see the class doc for the array. */
    public long[] calGongliToNongli(int year, int month, int day) {
        long dayNum = epochDay(year, month, day);
        long offset = dayNum - BASE_DAY;
        int lunarYear = LUNAR_MIN_YEAR;
        int days = yearDays(lunarYear);
        while (offset >= days) {
            offset -= days;
            lunarYear++;
            days = yearDays(lunarYear);
        }
        int leap = leapMonth(lunarYear);
        int lunarMon = 1;
        boolean isLeap = false;
        while (true) {
            days = isLeap ? leapDays(lunarYear) : monthDays(lunarYear, lunarMon);
            if (offset < days) {
                break;
            }
            offset -= days;
            if (!isLeap && lunarMon == leap) {
                isLeap = true;
            } else {
                isLeap = false;
                lunarMon++;
            }
        }
        long[] result = new long[7];
        result[0] = lunarYear;
        result[1] = lunarMon;
        result[2] = offset + 1;
        int gzYear = year;
        if (month < 2 || (month == 2 && day < getJieqi(year, 2))) {
            gzYear--;
        }
        result[3] = ((gzYear - 4) % 60 + 60) % 60;
        int monthCount = (year - MIN_YEAR) * 12 + month - 1;
        if (day < getJieqi(year, 2 * (month - 1))) {
            monthCount--;
        }
        // 1900-01-06 (小寒) opens the 丁丑 month, index 13.
        result[4] = ((monthCount + 13) % 60 + 60) % 60;
        // 1900-01-01 is a 甲戌 day, index 10.
        result[5] = ((dayNum - epochDay(MIN_YEAR, 1, 1) + 10) % 60 + 60) % 60;
        result[6] = isLeap ? 1 : 0;
        return result;
    }

    /**
     * Gregorian {year, month, day} of a lunar date. isLeap counts only when the month is that
     * year's leap month.
     */
    public long[] nongliToGongli(int lunarYear, int lunarMonth, int lunarDay, boolean isLeap) {
        long offset = 0;
        for (int y = LUNAR_MIN_YEAR; y < lunarYear; y++) {
            offset += yearDays(y);
        }
        int leap = leapMonth(lunarYear);
        for (int m = 1; m < lunarMonth; m++) {
            offset += monthDays(lunarYear, m);
            if (m == leap) {
                offset += leapDays(lunarYear);
            }
        }
        if (isLeap && lunarMonth == leap) {
            offset += monthDays(lunarYear, lunarMonth);
        }
        return fromEpochDay(BASE_DAY + offset + lunarDay - 1);
    }

    /** The lunar arrays of every day of a Gregorian month, in order. */
    public ArrayList<long[]> calNongliByMonth(int year, int month) {
        int count = getGongliOneMonthDays(year, month);
        ArrayList<long[]> list = new ArrayList<long[]>(count);
        for (int d = 1; d <= count; d++) {
            list.add(calGongliToNongli(year, month, d));
        }
        return list;
    }

    /**
     * The twelve double hours (子 to 亥) of a day: {ganzhi index of the hour, 1 when it is a
     * 黄道 (lucky) hour else 0}.
     */
    public ArrayList<int[]> calDayTimeCyclical(int year, int month, int day) {
        int dayCyc = (int) calGongliToNongli(year, month, day)[5];
        int firstGan = (dayCyc % 5) * 2;
        // 青龙 falls on 申 for 子/午 days, 戌 for 丑/未 days, and two branches on for each next pair.
        int qingLong = (8 + 2 * (dayCyc % 12 % 6)) % 12;
        ArrayList<int[]> list = new ArrayList<int[]>(12);
        for (int zhi = 0; zhi < 12; zhi++) {
            int gan = (firstGan + zhi) % 10;
            int cyc = (6 * gan - 5 * zhi + 60) % 60;
            int god = (zhi - qingLong + 12) % 12;
            // 青龙 明堂 金匮 天德 玉堂 司命 are the 黄道 gods.
            int lucky = god == 0 || god == 1 || god == 4 || god == 5 || god == 7 || god == 10 ? 1 : 0;
            list.add(new int[]{cyc, lucky});
        }
        return list;
    }
}
