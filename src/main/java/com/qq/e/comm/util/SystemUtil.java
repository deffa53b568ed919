/*
 * Gives file paths a per-process suffix, and looks up the current process's name by matching its
 * pid against the system's list of running app processes.
 */
package com.qq.e.comm.util;

import android.app.ActivityManager;
import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;

import java.util.Iterator;
import java.util.List;

public final class SystemUtil {
	public static String buildNewPathByProcessName(String strOriginpath) {
		if (StringUtil.isEmpty(strOriginpath)) {
			return strOriginpath;
		}
		String strProcessName = GDTADManager.getInstance().getProcessName();
		if (!StringUtil.isEmpty(strProcessName)) {
			// Empty paths come back unchanged; a non-empty process name from the manager appends
			// "_" plus its Md5Util encoding, skipping the "_" when the name already ends with one.
			strOriginpath = strOriginpath
					+ (strProcessName.endsWith("_") ? "" : "_")
					+ Md5Util.encode(strProcessName);
		}
		return strOriginpath;
	}

	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager
				.getRunningAppProcesses();
		// the system may report no running processes
		if (appProcesses == null) {
			return null;
		}
		Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
		while (iterator.hasNext()) {
			// A failure on one entry is printed and the scan moves on; if no entry matches the
			// pid, null is returned.
			try {
				ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
