/*
 * Switches the date-time dialog between its date picker and its time picker.
 * FestivalDateTimeDialog.onClick posts message 1000 or 1001, and this handler restyles both tabs,
 * records the choice in tabState and puts a new picker into the container. Each picker is built
 * from the dialog's current fields. Its listener writes changes back to those same fields, so
 * switching tabs keeps what was already picked.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.datepicker.DatePickerView;
import cn.ralvitor.ecalendar.pad.tools.datepicker.TimePickerView;
import cn.ralvitor.padcalendar.R;

class DialogTabHandler extends Handler {
	final FestivalDateTimeDialog dialog;

	DialogTabHandler(FestivalDateTimeDialog dialog) {
		this.dialog = dialog;

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1000: // 编辑日期
			// tabState 1 makes onClick ignore further taps on the date tab until the other tab is
			// chosen.
			dialog.tabState = 1;
			// With both tabs shown, the selected tab gets the solid theme fill and white text, and
			// the other gets a white fill with theme-colored text. The 2dp values sit in mirrored
			// positions for the two tabs. With no time tab, the date tab is drawn flat and larger,
			// as a plain heading.
			if (dialog.showTimeTab) {
				ViewUtils.setThemeBackground(dialog.dayTab, 1,
						AppConfig.themeColor, AppConfig.themeColor, AppConfig.themeColor, AppConfig.themeColor,
						ViewUtils.dip2px(dialog.context, 2.0F), 0.0F, 0.0F,
						ViewUtils.dip2px(dialog.context, 2.0F));
				dialog.dayTab.setTextColor(dialog.context.getResources().getColor(
						R.color.white));
				dialog.dayTab.setTextSize(14);
				ViewUtils.setThemeBackground(dialog.timeTab, 1,
						AppConfig.themeColor, AppConfig.themeColor, dialog.context.getResources()
								.getColor(R.color.white), dialog.context
								.getResources().getColor(R.color.white), 0.0F,
						ViewUtils.dip2px(dialog.context, 2.0F), ViewUtils.dip2px(dialog.context, 2.0F),
						0.0F);
				dialog.timeTab.setTextColor(AppConfig.themeColor);
			} else {
				dialog.dayTab.setBackgroundColor(0);
				dialog.dayTab.setTextSize(16);
				dialog.dayTab.setTextColor(dialog.context.getResources()
						.getColor(R.color.color_222222));
			}
			// A new picker is built on every switch from the dialog's fields, so it opens on the
			// last date picked rather than on a cached view.
			dialog.dayPicker = new DatePickerView(dialog.context,
					dialog.lunarMode, dialog.remindEnabled, dialog.leapUnset,
					dialog.repeatFlag, dialog.year, dialog.month, dialog.day,
					dialog.advanceType, dialog.alarmFlag);

			dialog.dayPicker.setOnDatePickedListener(new StyleChangeListener(this));
			// The container is cleared before the new picker is added, so it holds only one picker
			// at a time.
			dialog.container.removeAllViews();
			dialog.container.addView(dialog.dayPicker.getView());
			break;
		case 1001: // 编辑时间
			dialog.tabState = 2;
			ViewUtils.setThemeBackground(dialog.dayTab, 1, AppConfig.themeColor,
					AppConfig.themeColor, dialog.context.getResources().getColor(
							R.color.white), dialog.context.getResources()
							.getColor(R.color.white),
							ViewUtils.dip2px(dialog.context, 2.0F), 0.0F, 0.0F, ViewUtils.dip2px(dialog.context, 2.0F));
			dialog.dayTab.setTextColor(AppConfig.themeColor);
			ViewUtils.setThemeBackground(dialog.timeTab, 1, AppConfig.themeColor,
					AppConfig.themeColor, AppConfig.themeColor, AppConfig.themeColor, 0.0F,
					ViewUtils.dip2px(dialog.context, 2.0F), ViewUtils.dip2px(dialog.context, 2.0F), 0.0F);
			dialog.timeTab.setTextColor(dialog.context.getResources().getColor(
					R.color.white));
			// Seeded with the dialog's hour and minute, which SizeChangeListener keeps up to date.
			dialog.timePicker = new TimePickerView(dialog.context,
					dialog.hour, dialog.minute);
			dialog.timePicker.setOnTimeChangedListener(new SizeChangeListener(this));
			dialog.container.removeAllViews();
			dialog.container.addView(dialog.timePicker.getView());
			break;
		}
	}
}
