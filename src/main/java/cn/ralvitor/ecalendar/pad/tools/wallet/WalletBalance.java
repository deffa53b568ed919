package cn.ralvitor.ecalendar.pad.tools.wallet;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;

/** The wallet balance, kept in the preferences as text ("0.00"), and the score of the last wallet load. */
class WalletBalance {
    private static long score;

    static String getBalance() {
        return CalendarPreferences.getInstance(ApplicationManager.appContext).getUserWalletMoney();
    }

    static void setBalance(String balance) {
        CalendarPreferences.getInstance(ApplicationManager.appContext).setUserWalletMoney(balance);
    }

    static long getScore() {
        return score;
    }

    static void setScore(long value) {
        score = value;
    }
}
