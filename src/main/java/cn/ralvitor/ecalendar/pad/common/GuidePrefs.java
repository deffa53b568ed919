/*
 * Keeps one counter in the "GuidePreferences" shared-preferences file and writes it back
 * immediately on each set.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class GuidePrefs {
	Context context;
	private String prefsName = "GuidePreferences";
	SharedPreferences.Editor editor;
	SharedPreferences prefs;

	public GuidePrefs(Context context) {
		this.context = context;
		// On API 11 and later MODE_MULTI_PROCESS is added so other processes' writes are picked up
		// when the file is opened.
		prefs = context.getSharedPreferences(prefsName, Build.VERSION.SDK_INT >= 11 ? Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * Builds a new GuidePrefs on every call; a null context falls back to
	 * ApplicationManager.appContext.
	 */
	public static GuidePrefs getInstance(Context context) {
		Context appContext = null;
		if (context == null) {
			appContext = ApplicationManager.appContext;
		} else {
			appContext = context.getApplicationContext();
		}
		return new GuidePrefs(appContext);
	}

	public void setTimeFromWeek2Month(int v) {
		editor.putInt("TimeFromWeek2MonthNew", v);
		// commit writes synchronously, so the value is on disk when the setter returns.
		editor.commit();
	}

	public int getTimeFromWeek2Month() {
		return prefs.getInt("TimeFromWeek2MonthNew", 0);
	}
}
