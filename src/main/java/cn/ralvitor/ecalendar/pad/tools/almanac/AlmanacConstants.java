/*
 * Gathers the name tables that the almanac code indexes by stem (0-9) and branch (0-11). The month
 * and day names are the CnNongLiManager arrays themselves, not copies, and each second name of a
 * table refers to the same array.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/** Name tables of the lunar calendar: months, days, heavenly stems, earthly branches, zodiac. */
public class AlmanacConstants {
    public static final String[] MONTH_NAMES = CnNongLiManager.lunarMonth;
    public static final String[] DAY_NAMES = CnNongLiManager.lunarDate;
    public static final String[] LUNAR_MONTHS = MONTH_NAMES, lunarMonths = MONTH_NAMES;
    public static final String[] LUNAR_DAYS = DAY_NAMES, lunarDays = DAY_NAMES;
    public static final String[] TIAN_GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    public static final String[] DI_ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    public static final String[] SHENG_XIAO = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    public static final String[] ZODIAC = SHENG_XIAO;
}
