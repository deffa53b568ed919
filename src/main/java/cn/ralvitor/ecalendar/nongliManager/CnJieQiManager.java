package cn.ralvitor.ecalendar.nongliManager;

/**
 * The solar terms, the nines of winter (数九, nine periods of nine days from 冬至) and the dog days
 * (三伏: 初伏 from the third 庚 day on or after 夏至, 中伏 from the fourth, 末伏 from the first 庚 day
 * on or after 立秋, ten days) of one Gregorian month.
 */
public class CnJieQiManager {

    private static final String[] NINES = {"一九", "二九", "三九", "四九", "五九", "六九", "七九", "八九", "九九"};

    private final CnNongLiManager manager = new CnNongLiManager();
    private final int year;
    private final int month;

    public CnJieQiManager(int year, int month) {
        this.year = year;
        this.month = month;
    }

    /** Name of the solar term on a day of this month, or "" when there is none. */
    public String getJieQi(int day) {
        int n = 2 * (month - 1);
        if (day == manager.getJieqi(year, n)) {
            return CnNongLiManager.jieqi[n];
        }
        if (day == manager.getJieqi(year, n + 1)) {
            return CnNongLiManager.jieqi[n + 1];
        }
        return "";
    }

    /**
     * {name of the period on its first day else "", "名称第N天" on every day of it}; both "" outside
     * the nines and the dog days.
     */
    public String[] getShuJiuOrShufu(int day) {
        return shuJiuOrShufu(manager, year, month, day);
    }

    /** Whether any day of the month lies in the nines of winter or the dog days. */
    public static boolean isHaveShuJiuOrShufu(int year, int month) {
        CnNongLiManager manager = new CnNongLiManager();
        int days = manager.getGongliOneMonthDays(year, month);
        for (int d = 1; d <= days; d++) {
            if (!shuJiuOrShufu(manager, year, month, d)[1].isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static String[] shuJiuOrShufu(CnNongLiManager manager, int year, int month, int day) {
        long date = CnNongLiManager.epochDay(year, month, day);
        // 冬至 is term 23; the nines of Jan-Mar begin at the previous year's.
        int winterYear = month >= 12 ? year : year - 1;
        // The term table starts in 1900, so the nines of early 1900 are not known.
        long since = winterYear < CnNongLiManager.MIN_YEAR ? -1
                : date - CnNongLiManager.epochDay(winterYear, 12, manager.getJieqi(winterYear, 23));
        if (since >= 0 && since < 81) {
            return period(NINES[(int) (since / 9)], (int) (since % 9));
        }
        long summer = CnNongLiManager.epochDay(year, 6, manager.getJieqi(year, 11));
        long chuFu = nextGengDay(manager, summer) + 20;
        long moFu = nextGengDay(manager, CnNongLiManager.epochDay(year, 8, manager.getJieqi(year, 14)));
        if (date >= chuFu && date < chuFu + 10) {
            return period("初伏", (int) (date - chuFu));
        }
        if (date >= chuFu + 10 && date < moFu) {
            return period("中伏", (int) (date - chuFu - 10));
        }
        if (date >= moFu && date < moFu + 10) {
            return period("末伏", (int) (date - moFu));
        }
        return new String[]{"", ""};
    }

    private static String[] period(String name, int index) {
        return new String[]{index == 0 ? name : "", name + "第" + (index + 1) + "天"};
    }

    /** The first 庚 day (stem 6) on or after a day. */
    private static long nextGengDay(CnNongLiManager manager, long epochDay) {
        long[] ymd = CnNongLiManager.fromEpochDay(epochDay);
        int dayCyc = (int) manager.calGongliToNongli((int) ymd[0], (int) ymd[1], (int) ymd[2])[5];
        return epochDay + ((6 - dayCyc % 10) + 10) % 10;
    }
}
