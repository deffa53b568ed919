/*
 * Adds a fragment to a container view in one committed transaction, tagging it with its simple
 * class name so that findFragmentByTag can look it up by that name.
 */
package cn.ralvitor.ecalendar.pad.common.util2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment 工具类
 */
public class FragmentUtils {

	/**
	 * 添加Fragment
	 */
	public static void addFragment(FragmentManager manager,
			android.support.v4.app.Fragment fragment, int id) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(id, fragment, fragment.getClass().getSimpleName());
		ft.commit();
	}
}
