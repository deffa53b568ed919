package cn.ralvitor.ecalendar.pad.common;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * The rokuyo of the days of a month, as indexes into {先勝, 友引, 先負, 仏滅, 大安, 赤口}: lunar month
 * plus lunar day, modulo 6, where a remainder of 0 is 大安 and 2 is 先勝.
 */
class LiuRenCalculator {

    int[] calcByMonth(int year, int month) {
        ArrayList<long[]> days = new CnNongLiManager().calNongliByMonth(year, month);
        int[] result = new int[days.size()];
        for (int i = 0; i < result.length; i++) {
            long[] d = days.get(i);
            result[i] = (int) ((d[1] + d[2] + 4) % 6);
        }
        return result;
    }
}
