/*
 * Checks the lunar calendar manager against known dates. It covers Gregorian-to-lunar conversion
 * around a new year and a leap month, the reverse mapping for leap and ordinary months, and the
 * year's sequence number turning at the start-of-spring term. It also checks the zodiac animal,
 * and the December solar term with the winter-nines day count.
 */
package cn.ralvitor.ecalendar.nongliManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LunarCalendarTest {

    private final CnNongLiManager lunar = new CnNongLiManager();

    /**
     * Builds the month-and-day text from the conversion array. Index 1 is the lunar month and
     * index 2 the day, both 1-based (hence the -1), and index 6 equal to 1 marks a leap month,
     * which gets the 闰 prefix.
     */
    private String lunarText(int y, int m, int d) {
        long[] l = lunar.calGongliToNongli(y, m, d);
        return (l[6] == 1 ? "闰" : "") + CnNongLiManager.lunarMonth[(int) l[1] - 1]
                + CnNongLiManager.lunarDate[(int) l[2] - 1];
    }

    @Test
    public void convertsGregorianDatesToLunarDatesAndBack() {
        assertEquals("正月初一", lunarText(2026, 2, 17));
        assertEquals("腊月廿九", lunarText(2026, 2, 16));
        // 2023 has a leap second month, starting on 2023-03-22
        assertEquals("二月三十", lunarText(2023, 3, 21));
        assertEquals("闰二月初一", lunarText(2023, 3, 22));
        // The boolean picks the leap month: lunar month 2, day 1 maps to 22 March 2023 as the leap
        // month and to 20 February as the ordinary one.
        assertArrayEquals(new long[]{2023, 3, 22}, lunar.nongliToGongli(2023, 2, 1, true));
        assertArrayEquals(new long[]{2023, 2, 20}, lunar.nongliToGongli(2023, 2, 1, false));
    }

    @Test
    public void yearGanzhiTurnsAtTheBeginningOfSpringNotAtNewYear() {
        // 立春 2026 falls on 02-04: 乙巳 (41) before, 丙午 (42) from that day
        assertEquals(4, lunar.getJieqi(2026, 2));
        // Index 3 of the conversion array carries the year's sequence number, checked on the day
        // before the term and on the term day itself.
        assertEquals(41, lunar.calGongliToNongli(2026, 2, 3)[3]);
        assertEquals(42, lunar.calGongliToNongli(2026, 2, 4)[3]);
        assertEquals("马", lunar.AnimalsYear(2026));
    }

    @Test
    public void marksSolarTermsAndTheNinesOfWinter() {
        CnJieQiManager december = new CnJieQiManager(2026, 12);
        assertEquals("冬至", december.getJieQi(22));
        assertEquals("", december.getJieQi(23));
        // The pair names a period in its first element only on the period's first day, while the
        // second counts the days within it. The day before the winter solstice gets two empty
        // strings.
        assertArrayEquals(new String[]{"一九", "一九第1天"}, december.getShuJiuOrShufu(22));
        assertArrayEquals(new String[]{"", "一九第2天"}, december.getShuJiuOrShufu(23));
        assertArrayEquals(new String[]{"", ""}, december.getShuJiuOrShufu(21));
    }
}
