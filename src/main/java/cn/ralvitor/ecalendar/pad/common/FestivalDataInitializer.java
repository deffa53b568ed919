/*
 * Seeds the calendar database with built-in festival entries when no system festivals are found.
 * initFestivals checks for existing rows, then reads festivals.txt from assets line by line and
 * hands each line to insertFestivalLine, which builds an EcalendarTableDataBean and inserts it. A
 * stored reminder time is applied to every entry, except that the default 10:00 is spread over
 * nearby minutes by randomizeDefaultTime. After loading, the festival version from resources is
 * saved and the system-festival preference is set to -1.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.padcalendar.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

public class FestivalDataInitializer {
    private Context context;

    public FestivalDataInitializer(Context context) {
        this.context = context;
    }

    /**
     * The line has slash-separated fields. Field 0 is the calendar kind ("阳历" sets isNormal 1,
     * anything else 0). Fields 1-3 are year, month and day, field 4 is the title, and field 5
     * picks subCatId 999 for "1" and 998 otherwise. Fewer than six fields, or non-numeric date
     * parts, throw.
     */
    private int insertFestivalLine(String festival, int festivalhours, int festivalMinute) {
        CalendarDbManager db = CalendarDbManager.getInstance(this.context);
        int calendarType = 0;
        String[] strs = festival.split("/");
        if (strs[0].equals("阳历")) {
            calendarType = 1;
        }
        // The two branches below set the same fields and differ only in subCatId.
        EcalendarTableDataBean model;
        if (strs[5].equals("1")) {
            model = new EcalendarTableDataBean();
            model.sid = "";
            model.flag = 5;
            model.isSyn = 1;
            model.updateTime = 0;
            model.lineType = 2;
            model.title = strs[4];
            model.note = "";
            model.subCatId = 999;
            model.catId = 2;
            model.extraText = "";
            model.isNormal = calendarType;
            model.year = Integer.valueOf(strs[1]);
            model.month = Integer.valueOf(strs[2]);
            model.date = Integer.valueOf(strs[3]);
            // Only an exact 10:00 setting is randomized; any other stored time, such as 8:30, is
            // used as is.
            if (festivalhours == 10 && festivalMinute == 0) {
                randomizeDefaultTime(model);
            } else {
                model.hour = festivalhours;
                model.minute = festivalMinute;
            }
            model.advance = 0;
            model.cycle = 1;
            model.cycleWeek = 0;
            model.data = "";
            model.otherData = "";
            model.time = 0;
            // The long returned by insert is cast to int; initFestivals ignores this value.
            return (int) db.insert(model);
        }
        model = new EcalendarTableDataBean();
        model.sid = "";
        model.flag = 5;
        model.isSyn = 1;
        model.updateTime = 0;
        model.lineType = 2;
        model.title = strs[4];
        model.note = "";
        model.subCatId = 998;
        model.catId = 2;
        model.extraText = "";
        model.isNormal = calendarType;
        model.year = Integer.valueOf(strs[1]);
        model.month = Integer.valueOf(strs[2]);
        model.date = Integer.valueOf(strs[3]);
        if (festivalhours == 10 && festivalMinute == 0) {
            randomizeDefaultTime(model);
        } else {
            model.hour = festivalhours;
            model.minute = festivalMinute;
        }
        model.advance = 0;
        model.cycle = 1;
        model.cycleWeek = 0;
        model.data = "";
        model.otherData = "";
        model.time = 0;
        return (int) db.insert(model);
    }

    // spreads the default 10:00 reminder over 9:56..10:05
    private void randomizeDefaultTime(EcalendarTableDataBean model) {
        // Math.random is below 1, so roll is at most 10; with roll 7 the time becomes 9:55 plus 7,
        // that is 10:02.
        int roll = (int) Math.ceil(Math.random() * 10.0d);
        // The calendar keeps today's date and seconds; only the hour-of-day (field 11) and minute
        // (field 12) are set, and adding minutes carries into the hour, so 55 plus 5 gives 10:00.
        Calendar cal = Calendar.getInstance();
        cal.set(11, 9);
        cal.set(12, 55);
        cal.add(12, roll);
        model.hour = cal.get(11);
        model.minute = cal.get(12);
    }

    public void initFestivals() {
        try {
            String line;
            CalendarDbManager calendarDbManager = CalendarDbManager.getInstance(this.context);
            CalendarPreferences preferences = CalendarPreferences.getInstance(this.context);
            // The values from getFestivalMonth and getFestivalDay serve as the reminder hour and
            // minute for every inserted festival.
            int festivalHours = preferences.getFestivalMonth();
            int festivalMinute = preferences.getFestivalDay();
            calendarDbManager.getDatabase();
            Cursor c = calendarDbManager.querySystemFestivals();
            // Loading happens only when the query returns null or no rows, so this method does not
            // insert the file again over an existing set of system festivals.
            if (c == null || c.getCount() < 1) {
                if (c != null) {
                    c.close();
                }
                InputStream is = this.context.getAssets().open("festivals.txt");
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                try {
                while (true) {
                    line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    // A malformed line throws out of the loop; the reader is closed, lines already
                    // inserted stay, and the outer catch skips the version and preference writes
                    // below.
                    insertFestivalLine(line, festivalHours, festivalMinute);
                }
                } finally {
                    br.close();
                }
            }
            if (c != null) {
                c.close();
            }
            SharedPreferences.Editor sp = this.context.getSharedPreferences("mySP", 0).edit();
            // The version is parsed from the sysFestivalVersion string resource and stored in the
            // mySP file; apply writes it asynchronously.
            sp.putInt("sysFestivalsVersion", Integer.parseInt(this.context.getString(R.string.sysFestivalVersion)));
            sp.apply();
            preferences.setSystemFestival(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
