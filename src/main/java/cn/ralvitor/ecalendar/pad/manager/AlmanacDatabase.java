/*
 * Singleton access to an almanac SQLite file in the app data directory, read through plain lookups
 * keyed by computed numbers. The constructor opens the file into a static handle that every call
 * shares, and close clears both statics so the next getInstance opens it again. A day's entry in
 * huangli2012 is found by a jx value in 0..11, derived from two ganzhi numbers, plus a gz value
 * reduced mod 60. getMonthAlmanac walks a date range day by day, converting each date with
 * CnNongLiManager and building one bean per day from that lookup and AlmanacCalculator. Most
 * public lookups fall back to empty strings, zero, placeholder text or null instead of throwing.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AlmanacInfoBean;
import cn.ralvitor.ecalendar.pad.bean.DaXianQianColumns;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.FeatureFlags;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacCalculator;

import java.io.File;
import java.util.ArrayList;

public class AlmanacDatabase {
	public String jiXiongColumn = "jx";
	public String ganZhiColumn = "gz";
	public String yiColumn = "yi";
	public String jiColumn = "ji";
	/**
	 * Select order is jx, gz, ji, yi, so readers take index 2 as ji and index 3 as yi; the array
	 * is built from the field values when the instance is created.
	 */
	private String[] columns = new String[] { jiXiongColumn,ganZhiColumn,jiColumn , yiColumn };
	
	private String versionTable="version";
	private String idColumn="id";
	private String versionCodeColumn="versioncode";
	/**
	 * getVersionCode reads index 1 of this projection, the versioncode column.
	 */
	private String[] versionColumns=new String[]{idColumn,versionCodeColumn};
	
	/**
	 * Static, so every instance and every getInstance call share one handle; close sets it back to
	 * null.
	 */
	private static SQLiteDatabase database;
	private static AlmanacDatabase instance = null;

	private AlmanacDatabase(Context context) {
		// The handle is assigned only when the file exists; if the file is missing, database keeps
		// the value it already had.
		if((new File(AppConstants.DATA_DIR
				+ "etouch_ecalendar.db")).exists()){
		if (FeatureFlags.ALMANAC_DB_ENABLED) {
			try {
				database = SQLiteDatabase.openDatabase(AppConstants.DATA_DIR
								+ "etouch_ecalendar.db", null,
								SQLiteDatabase.OPEN_READWRITE);
			} catch (Exception e) {
				// A failed open leaves null, which the query methods treat as no data.
				database = null;
			}
		} else {
			database = null;
		}}
	}

	public static AlmanacDatabase getInstance(Context context) {
		
		// While the file is missing, the flag is off or the open failed, database stays null, so
		// each call builds a new instance and tries the open again.
		if (instance == null || database == null) {
			synchronized (AlmanacDatabase.class) {
				boolean open = false;

				if (database != null) {
					open = database.isOpen();
				}
				// Re-checked under the lock so that a thread which waited does not rebuild once
				// another thread has opened the handle; an existing but closed handle is also
				// replaced here.
				if (instance == null || database == null || !open) {
					instance = new AlmanacDatabase(context.getApplicationContext());
				}
			}
		}

		return instance;
	}

	public String[] getAuspiciousInfo(int year, int month) {

		String ji = "";
		String xiong = "";
		try {
			// Example: year 2 gives jx 0 and year 5 gives jx 3; month 61 gives gz 1. Both are
			// inserted into the where clause as integers.
			int jx = (year + 10) % 12;
			int gz = month % 60;
			Cursor c = null;
			
			if (database != null) {

				c = database.query(
						"huanglijixiong",
						new String[] {"js","xs"},
						" jx = " + jx + " and gz=" + gz,
						null, null, null, null);
				// Only the first matching row is used; the result is {ji, xiong} from columns js
				// and xs, and both stay empty when no row matches.
				if (c != null && c.moveToFirst()) {
					ji = c.getString(0);
					xiong = c.getString(1);
				}
				if (c != null) {
					c.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] result = new String[] { ji, xiong };
		
		return result;
	}

	public String[] getShichenInfo(int day, int time) {

		String yi = "";
		String ji = "";
		try {
			// gz is day mod 60 and sc is time as given; with all columns selected, columns 4 and 3
			// are read as yi and ji, so the pair is yi first, the reverse of getAuspiciousInfo.
			int gz = day % 60;
			Cursor c = null;
			
			if (database != null) {

				c = database.query("huanglishichen",
						null,
						" sc = " + time + " and gz=" + gz,
						null, null, null, null);
				if (c != null && c.moveToFirst()) {
					yi = c.getString(4);
					ji = c.getString(3);
				}
				if (c != null) {
					c.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { yi, ji };
	}
	public void close() {

		try {
			// Both statics are cleared after closing so getInstance reopens the file; any
			// exception from close is swallowed.
			if (database != null)
				database.close();

			database = null;
			instance = null;

		} catch (Exception e) {

		}

	}
	/**
	 * Returns an open cursor that the caller must close, or null when there is no handle or the
	 * query throws; id is bound as a selection argument.
	 */
	public Cursor queryDaXianQian(String id) {
		Cursor cursor = null;
		if(database!=null){
			try{
				cursor = database.query("huangdaxianqian", DaXianQianColumns.COLUMNS
						,  "id=?"
						, new String[]{id}, null, null, null, null);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return cursor;
	}
	/**
	 * Has no try block, so a query error propagates through fillMonthAlmanac into getMonthAlmanac;
	 * with no handle or no row, the bean keeps its initial yi and ji.
	 */
	private AlmanacInfoBean queryAlmanacInfo(int yearGanZhi,int gogzDay,Context context) {
		AlmanacInfoBean data=new AlmanacInfoBean();
		// Example: yearGanZhi 14, gogzDay 20 gives jx = (20 - 12 % 12) % 12 = 8 and gz = 20;
		// yearGanZhi 36, gogzDay 2 gives (2 - 10) % 12 = -8, brought to 4.
		int jx = ((gogzDay - (yearGanZhi - 2) % 12) % 12 + 12) % 12;
		int gz = gogzDay % 60;
		
		Cursor c = null;
		if (database != null) {

			c = database.query("huangli2012", columns, " jx = " + jx
					+ " and gz=" + gz, null, null, null, null);
			if (c != null&&c.moveToFirst()) {
				
				data.yi = c.getString(3);
				data.ji= c.getString(2);
			} 
			if (c != null) {
				c.close();
			}
		} 
		return data;
	}
	public AlmanacInfoBean getAlmanacInfo(int yearGanZhi,int gogzDay,Context context) {
		AlmanacInfoBean data=new AlmanacInfoBean();
			try{
			// Same key as queryAlmanacInfo. With no row, setDefaultText fills the bean; with no
			// handle or any exception, both texts become the fixed placeholder string.
			int jx = ((gogzDay - (yearGanZhi - 2) % 12) % 12 + 12) % 12;
			int gz = gogzDay % 60;
			Cursor c = null;
			
			if (database != null) {

				c = database.query("huangli2012", columns, " jx = " + jx
						+ " and gz=" + gz, null, null, null, null);
				if (c != null&&c.moveToFirst()) {
					
					data.yi = c.getString(3);
					data.ji= c.getString(2);
				} else {
					data.setDefaultText(context);
				}
				if (c != null) {
					c.close();
				} else {
					data.setDefaultText(context);
				}
			} else {
				data.ji = "暂无数据";
				data.yi = "暂无数据";
			}}catch(Exception e){
				e.printStackTrace();
				data.ji = "暂无数据";
				data.yi = "暂无数据";
			}
		return data;
	}

    public int getVersion() { return getVersionCode(); }

    /**
     * Reads the first row of the version table; returns 0 when there is no handle, the table is
     * empty or the query fails.
     */
    public int getVersionCode() {
        int versioncode=0;
        try{
            Cursor c = null;
            if (database != null) {

                c = database.query(versionTable, versionColumns, null, null, null, null, null);
                if (c != null &&c.moveToFirst()) {
                    versioncode = c.getInt(1);
                }
                if (c != null) {
                    c.close();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return versioncode;
    }
	public String getBaihua(String key){
		String data="";
		try{
			Cursor c = null;
			if (database != null) {

				c = database.query("huanglibaihua", new String[]{"value"},
						" key = ? ",
						new String[]{key}, null, null, null);
				// key is bound as an argument; returns the first matching value, or an empty
				// string.
				if (c != null&&c.getCount() > 0) {
					c.moveToFirst();
					data=c.getString(0);
				}
				if (c != null) {
					c.close();
				}
			}}catch(Exception e){
			e.printStackTrace();
		}


		return data;
	}

	/**
	 * Same lookup as getAlmanacInfo, returning {yi, ji}, but it leaves empty strings rather than
	 * default or placeholder text.
	 */
	public String[] getAlmanacTexts(int yearGanZhi, int gogzDay) {
		String yi = "";
		String ji = "";
		try {
			int jx = ((gogzDay - (yearGanZhi - 2) % 12) % 12 + 12) % 12;
			int gz = gogzDay % 60;
			Cursor c = null;
			
			if (database != null) {

				c = database.query("huangli2012", columns, " jx = " + jx
						+ " and gz=" + gz, null, null, null, null);
				if (c != null&&c.moveToFirst()) {
					yi = c.getString(3);
					ji = c.getString(2);
				}
				if (c != null) {
					c.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { yi, ji };
	}

	public ArrayList<AlmanacInfoBean> getMonthAlmanac(int shiyear,
			int shimonth, int shiday,int endYear, int endMonth, int endDay,
			CnNongLiManager nongLi,Context context) {

		ArrayList<AlmanacInfoBean> mAlmanacInfoBeans=new ArrayList<AlmanacInfoBean>();


		int day = ViewUtils.daysBetween(shiyear, shimonth, shiday,
				endYear, endMonth, endDay);
		int monthCount=1;
		// Number of month steps from the start month to the end month: January to March gives 2.
		monthCount=(endYear-shiyear)*12+(endMonth-shimonth);
				
		
		int gogzDay;

		gogzDay = shiday;

		// t is the number of days left in the start month, counting the start day: a start of Jan
		// 20 gives 31 - 20 + 1 = 12, covering days 20 to 31.
		int t = ViewUtils.getDaysInMonth(shiyear, shimonth) - shiday + 1;

		int year = shiyear;
		int month = shimonth;
		fillMonthAlmanac(context,mAlmanacInfoBeans, nongLi, t, year, month,gogzDay);

		// Fills each full month between the start and end months, wrapping December into January
		// of the next year. Example: Jan 20 to Mar 5 gives monthCount 2, so the loop runs once for
		// February, and the step below moves to March and fills days 1 to 5.
		for (int i = 1; i < monthCount; i++) {
			if (month == 12) {
				year += 1;
				month = 1;
			} else {
				month++;
			}
			gogzDay = 1;
			t = ViewUtils.getDaysInMonth(year, month);
			fillMonthAlmanac(context,mAlmanacInfoBeans, nongLi, t, year, month,gogzDay);
		}
		if (month == 12) {
			year += 1;
			month = 1;
		} else {
			month += 1;
		}
		gogzDay = 1;
		t = endDay;
		fillMonthAlmanac(context,mAlmanacInfoBeans, nongLi, t, year, month,gogzDay);
		return mAlmanacInfoBeans;
	}
	
	/**
	 * Appends t beans for consecutive days starting at gogzDay. Each solar date goes through
	 * calGongliToNongli, whose elements 4 and 5 are cast to int and passed as the year and day
	 * ganzhi numbers to the table lookup and the calculator.
	 */
	private void fillMonthAlmanac(Context context,ArrayList<AlmanacInfoBean> beans,CnNongLiManager nongLi
			,int t,int year,int month,int gogzDay){
		long[] gonglis;
		AlmanacInfoBean data;
		AlmanacCalculator calculator=AlmanacCalculator.getInstance();
		for (int i = 0; i < t; i++) {
			gonglis = nongLi.calGongliToNongli(year, month, gogzDay);
			data = queryAlmanacInfo((int)gonglis[4], (int)gonglis[5], context);
			
			// Set after the lookup because queryAlmanacInfo returns a fresh bean that carries no
			// date.
			data.year = year;
			data.month = month;
			data.day = gogzDay;
			
			data.dayInfo = calculator.getDayInfo((int)gonglis[5]);
			data.jiShen = calculator.getJiShen((int)gonglis[4], (int)gonglis[5]);
			data.xiongShen=calculator.getXiongShen((int)gonglis[4], (int)gonglis[5]);
			beans.add(data);
			gogzDay += 1;
		}
	}

	/**
	 * festivalName is bound as an argument; returns the first matching description, or an empty
	 * string when there is no handle, no row or an error.
	 */
	public String getFestivalDesc(String festivalName) {
		String result = "";
		if (database != null) {
			try {
				Cursor c = null;
				c = database.query("festivalDetail2016", new String[] { "festival_desc" }, " festival_name = ? ",
						new String[] { festivalName }, null, null, null);
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					result = c.getString(0);
				}
				if (c != null) {
					c.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
}
