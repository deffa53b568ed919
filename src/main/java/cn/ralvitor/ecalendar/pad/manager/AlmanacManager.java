package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AlmanacBean;

/**
 * The almanac (huangli) texts as the screens ask for them, read from the almanac data base
 * {@link AlmanacDatabase}. Days and months are given by their ganzhi indexes (0-59), as
 * CnNongLiManager returns them at indexes 4 (month) and 5 (day).
 */
public class AlmanacManager {

    private static AlmanacManager instance;
    private final Context context;

    private AlmanacManager(Context context) {
        this.context = context;
    }

    public static synchronized AlmanacManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlmanacManager(context.getApplicationContext());
        }
        return instance;
    }

    private AlmanacDatabase db() {
        return AlmanacDatabase.getInstance(context);
    }

    /** Version of the almanac data base file, 0 when it is missing. */
    public int getDataDbVersion() {
        return db().getVersionCode();
    }

    public void closeDatabase() {
        db().close();
    }

    /** {yi, ji} of a day: what it suits and what it does not ("" when unknown). */
    public String[] getYiJi(int monthGanzhi, int dayGanzhi) {
        return db().getAlmanacTexts(monthGanzhi, dayGanzhi);
    }

    /** The day's yi and ji as an almanac bean. */
    public AlmanacBean getAlmanac(int monthGanzhi, int dayGanzhi, Context context) {
        String[] yiJi = getYiJi(monthGanzhi, dayGanzhi);
        AlmanacBean bean = new AlmanacBean();
        bean.yi = yiJi[0];
        bean.ji = yiJi[1];
        return bean;
    }

    public AlmanacBean getAlmanacBean(int monthGanzhi, int dayGanzhi, Context context) {
        return getAlmanac(monthGanzhi, dayGanzhi, context);
    }

    /** {lucky gods, unlucky gods} of a day. */
    public String[] getJiShenXiongShen(int monthGanzhi, int dayGanzhi) {
        return db().getAuspiciousInfo(monthGanzhi, dayGanzhi);
    }

    /** The same {lucky gods, unlucky gods} pair, as the day view asks for it. */
    public String[] getGanzhiPair(int monthGanzhi, int dayGanzhi) {
        return getJiShenXiongShen(monthGanzhi, dayGanzhi);
    }

    /** {yi, ji} of one double hour (0 = 子) of a day. */
    public String[] getShiChenYiJi(int dayGanzhi, int hour) {
        return db().getShichenInfo(dayGanzhi, hour);
    }

    public String[] getDailyCopy(int dayGanzhi, int hour) {
        return getShiChenYiJi(dayGanzhi, hour);
    }

    /** The details JSON of a festival, by its name, from the bundled data ("" when none). */
    public String getFestivalDetails(String festivalName) {
        return db().getFestivalDesc(festivalName);
    }

    /** The plain-language explanation of an almanac term. */
    public String getExplanation(String term) {
        return db().getBaihua(term);
    }

    /** The row of a fortune stick (caller closes the cursor), null without data. */
    public Cursor queryQian(String id) {
        return db().queryDaXianQian(id);
    }

    /** One bean (date, yi, ji) per day from the start date to the end date, both included. */
    public ArrayList<AlmanacBean> loadResults(int startYear, int startMonth, int startDay, int endYear, int endMonth,
                                             int endDay, CnNongLiManager nongLi, Context context) {
        ArrayList<AlmanacBean> list = new ArrayList<AlmanacBean>();
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(startYear, startMonth - 1, startDay);
        Calendar end = Calendar.getInstance();
        end.clear();
        end.set(endYear, endMonth - 1, endDay);
        while (!day.after(end)) {
            int y = day.get(Calendar.YEAR);
            int m = day.get(Calendar.MONTH) + 1;
            int d = day.get(Calendar.DAY_OF_MONTH);
            long[] lunar = nongLi.calGongliToNongli(y, m, d);
            AlmanacBean bean = getAlmanac((int) lunar[4], (int) lunar[5], context);
            bean.year = y;
            bean.month = m;
            bean.day = d;
            list.add(bean);
            day.add(Calendar.DATE, 1);
        }
        return list;
    }
}
