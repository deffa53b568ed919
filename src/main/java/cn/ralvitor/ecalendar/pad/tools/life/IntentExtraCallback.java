package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;

import cn.ralvitor.ecalendar.pad.ECalendar;

class IntentExtraCallback implements ETADLayout.IntentCallback {
	final LifeBaseHelper helper;
	final String content;

	IntentExtraCallback(LifeBaseHelper helper, String content) {
		this.helper = helper;
		this.content = content;
	}
	@Override
	public void onIntentReady(Intent intent) {
		// Attaches content under FROM_CLASS_NAME_EXTRA to the intent before it is used.
		intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, content);
	}
}
