/*
 * Entry point reached from a desktop shortcut or a VIEW intent. It starts the main ECalendar
 * activity in a new task, tagged with this class name, and then finishes at once. A plain shortcut
 * launch opens ECalendar as is. A VIEW intent with a data URI also passes code 15 and the URI
 * string, for the loading view to act on when it finishes.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.keeplive.KeepAliveHelper;

// 处理从桌面点击日历快捷按钮时的事件
public class DealShortCutActivity extends EFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KeepAliveHelper.init(this);
		if (!Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			Intent intent = new Intent(this, ECalendar.class);
			intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, DealShortCutActivity.class.getName());
			// Each launch intent gets a distinct action built from the current time in
			// milliseconds.
			intent.setAction("shortcut_" + System.currentTimeMillis());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Uri uri = getIntent().getData();
			String data = null;
			// A VIEW intent without data starts nothing; the activity only finishes.
			if (uri != null) {
				data = uri.toString();
				Intent intent = new Intent(this, ECalendar.class);
				intent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 15);
				intent.putExtra(LaunchLoadingView.START_ACTIVITY_DATA_EXTRA, data);
				intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, DealShortCutActivity.class.getName());
				intent.setAction("shortcut_" + System.currentTimeMillis());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
		// Finish runs on every path, so this activity never stays on the back stack.
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only the stored intent is replaced. onCreate is not run again, so the new intent is not
		// forwarded.
		super.setIntent(intent);
	}

}
