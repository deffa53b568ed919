/*
 * Each getter takes ganzhi indexes and tests the day's stem g = index % 10 and branch z = index %
 * 12 against values picked from month-indexed tables. k = (month branch + 10) % 12 shifts the
 * month so that 寅 is 0; season = k / 3 runs from 0 for 寅卯辰 to 3 for 亥子丑; triad = branch % 4 groups
 * 申子辰 and the other triads. add appends each matching name, so the order of the add calls fixes
 * the order of the output, and the duty god from AlmanacDataManager ends both lists.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

/**
 * The day's ganzhi text and its auspicious (吉神) and inauspicious (凶神) gods, worked out from
 * the month and day ganzhi indexes (0-59, 0 = 甲子) by the month-branch and day rules of the
 * almanac. Gods are joined by spaces.
 */
public class AlmanacCalculator {
    /**
     * Indexed by k, so entry 0 belongs to the 寅 month.
     */
    private static final String[] TIAN_DE = {"丁", "申", "壬", "辛", "亥", "甲", "癸", "寅", "丙", "乙", "巳", "庚"};
    private static final String[] TIAN_DE_HE = {"壬", "巳", "丁", "丙", "寅", "己", "戊", "亥", "辛", "庚", "申", "乙"};
    private static final String[] YUE_EN = {"丙", "丁", "庚", "己", "戊", "辛", "壬", "癸", "庚", "乙", "甲", "辛"};
    /** By the month's triad (month branch % 4: 申子辰, 巳酉丑, 寅午戌, 亥卯未). */
    private static final String[] YUE_DE = {"壬", "庚", "丙", "甲"};
    private static final String[] YUE_DE_HE = {"丁", "乙", "辛", "己"};
    /**
     * YI_MA through XIAN_CHI are indexed by triad and hold branch indexes; in a 寅 month (triad 2),
     * for example, 驿马 falls on branch 8, 申.
     */
    private static final int[] YI_MA = {2, 11, 8, 5};
    private static final int[] YUE_SHA = {7, 4, 1, 10};
    private static final int[] JIE_SHA = {5, 2, 11, 8};
    private static final int[] ZAI_SHA = {6, 3, 0, 9};
    private static final int[] XIAN_CHI = {9, 6, 3, 0};
    /** By season (寅卯辰 spring first). */
    private static final int[] TIAN_SHE = {14, 30, 44, 0};
    /**
     * Stem indexes compared in pairs through g / 2, so spring's 2 accepts both 丙 and 丁.
     */
    private static final int[] SI_XIANG = {2, 4, 8, 0};
    private static final int[] SHI_DE = {6, 4, 0, 2};
    /**
     * MU_CANG lists branch indexes per season, while SI_FEI lists whole ganzhi indexes, so only
     * those exact days match.
     */
    private static final int[][] MU_CANG = {{11, 0}, {2, 3}, {1, 4, 7, 10}, {8, 9}};
    private static final int[][] SI_FEI = {{56, 57}, {48, 59}, {50, 51}, {42, 53}};
    /**
     * Whole ganzhi indexes: a day in this set gets 天恩 in any month.
     */
    private static final int[] TIAN_EN = {0, 1, 2, 3, 4, 15, 16, 17, 18, 19, 45, 46, 47, 48, 49};
    /** 月刑 by month branch, 子 first. */
    private static final int[] YUE_XING = {3, 10, 5, 0, 4, 8, 6, 1, 2, 9, 7, 11};
    /**
     * The names are packed into one string, and both god lists test the duty god with contains, so
     * a duty god counts as auspicious when its name appears here.
     */
    private static final String HUANG_DAO = "青龙明堂金匮天德玉堂司命";

    private static AlmanacCalculator instance;

    /**
     * Created lazily under the class lock; the object keeps no state, so one instance serves every
     * caller.
     */
    public static synchronized AlmanacCalculator getInstance() {
        if (instance == null) {
            instance = new AlmanacCalculator();
        }
        return instance;
    }

    /** e.g. 甲子日 冲马(戊午)煞南. */
    public String getDayInfo(int dayGanzhi) {
        // A negative index gives a negative remainder and throws ArrayIndexOutOfBoundsException,
        // so callers must pass 0-59.
        return AlmanacConstants.TIAN_GAN[dayGanzhi % 10] + AlmanacConstants.DI_ZHI[dayGanzhi % 12] + "日 "
                + AlmanacDataManager.getInstance().getChongSha(dayGanzhi);
    }

    public String getJiShen(int monthGanzhi, int dayGanzhi) {
        // Worked example: month index 2 (丙寅) gives m = 2, k = 0, season 0 and triad 2.
        int m = monthGanzhi % 12, k = (m + 10) % 12, season = k / 3, triad = m % 4;
        String gan = AlmanacConstants.TIAN_GAN[dayGanzhi % 10], zhi = AlmanacConstants.DI_ZHI[dayGanzhi % 12];
        int g = dayGanzhi % 10, z = dayGanzhi % 12;
        StringBuilder sb = new StringBuilder();
        // 天德 may match either the stem or the branch, since its table mixes both kinds of
        // character.
        add(sb, TIAN_DE[k].equals(gan) || TIAN_DE[k].equals(zhi), "天德");
        add(sb, TIAN_DE_HE[k].equals(gan) || TIAN_DE_HE[k].equals(zhi), "天德合");
        add(sb, YUE_DE[triad].equals(gan), "月德");
        add(sb, YUE_DE_HE[triad].equals(gan), "月德合");
        add(sb, YUE_EN[k].equals(gan), "月恩");
        add(sb, contains(TIAN_EN, dayGanzhi), "天恩");
        // Compared with the whole index, so in spring only day 14 (戊寅) qualifies.
        add(sb, TIAN_SHE[season] == dayGanzhi, "天赦");
        add(sb, g / 2 == SI_XIANG[season] / 2, "四相");
        add(sb, SHI_DE[season] == z, "时德");
        add(sb, contains(MU_CANG[season], z), "母仓");
        add(sb, YI_MA[triad] == z, "驿马");
        // 天马 moves two branches per month from 午 in the 寅 month: k = 0 gives 6 and k = 1 gives 8.
        add(sb, (6 + 2 * k) % 12 == z, "天马");
        String zhiShen = AlmanacDataManager.getInstance().getZhiShen(monthGanzhi, dayGanzhi);
        // Each day's duty god lands in exactly one of the two lists, since getXiongShen uses the
        // negated test.
        add(sb, HUANG_DAO.contains(zhiShen), zhiShen);
        return sb.toString();
    }

    public String getXiongShen(int monthGanzhi, int dayGanzhi) {
        int m = monthGanzhi % 12, k = (m + 10) % 12, season = k / 3, triad = m % 4;
        int z = dayGanzhi % 12;
        StringBuilder sb = new StringBuilder();
        // 月破 is the branch opposite the month's: in a 寅 month (m = 2) it is (2 + 6) % 12 = 8, 申.
        add(sb, (m + 6) % 12 == z, "月破");
        // 月厌 runs backwards through the branches: m = 2 gives 10, 戌.
        add(sb, (12 - m) % 12 == z, "月厌");
        add(sb, YUE_SHA[triad] == z, "月煞");
        add(sb, JIE_SHA[triad] == z, "劫煞");
        add(sb, ZAI_SHA[triad] == z, "灾煞");
        add(sb, XIAN_CHI[triad] == z, "大时");
        add(sb, YUE_XING[m] == z, "月刑");
        // (19 - m) stays positive because m is at most 11; m = 2 gives 5, 巳.
        add(sb, (19 - m) % 12 == z, "月害");
        add(sb, contains(SI_FEI[season], dayGanzhi), "四废");
        // 天罡 steps seven branches per month from 巳 (5) at k = 0; 河魁 is always six branches from
        // it.
        add(sb, (5 + 7 * k) % 12 == z, "天罡");
        add(sb, (11 + 7 * k) % 12 == z, "河魁");
        String zhiShen = AlmanacDataManager.getInstance().getZhiShen(monthGanzhi, dayGanzhi);
        add(sb, !HUANG_DAO.contains(zhiShen), zhiShen);
        return sb.toString();
    }

    /**
     * A space is written only when the buffer already holds a name, so the result never starts
     * with a space and is empty when nothing matches.
     */
    private static void add(StringBuilder sb, boolean when, String god) {
        if (when) {
            sb.append(sb.length() > 0 ? " " : "").append(god);
        }
    }

    /**
     * A linear scan is enough, since the arrays hold at most 15 values.
     */
    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
