/*
 * Handler for the repeat dialog that switches it to the stop-date tab on message 1000. The repeat
 * tab gets the outlined look and the stop tab the filled theme look. A new DatePickerView, seeded
 * with the dialog's stop year, month and day, then replaces the container's content, and the
 * no-repeat row is shown. All other message codes are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.datepicker.DatePickerView;
import cn.ralvitor.padcalendar.R;

class RepeatDialogHandler extends Handler {

	final RepeatSelectDialog dialog;

	RepeatDialogHandler(RepeatSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1000 :
				// The two tab backgrounds put their 2dp radii on opposite corners so they read as
				// one segmented pair. The fill colours are the reverse of those used in
				// showRepeatPicker.
				ViewUtils.setRoundBackground(dialog.repeatText, 1, AppConfig.themeColor, AppConfig.themeColor, dialog.context.getResources().getColor(R.color.white),
						dialog.context.getResources().getColor(R.color.white),
						ViewUtils.dip2px(dialog.context, 2f), 0, 0, ViewUtils.dip2px(dialog.context, 2f));
				dialog.repeatText.setTextColor(AppConfig.themeColor);

				ViewUtils.setRoundBackground(dialog.stopText, 1, AppConfig.themeColor, AppConfig.themeColor, AppConfig.themeColor, AppConfig.themeColor, 0,
						ViewUtils.dip2px(dialog.context, 2f), ViewUtils.dip2px(dialog.context, 2f), 0);
				dialog.stopText.setTextColor(dialog.context.getResources().getColor(R.color.white));
				// The first flag is repeatType == 1, the same test the dialog uses to decide
				// whether stop dates are plain Calendar dates.
				dialog.repeatView = new DatePickerView(dialog.context, dialog.repeatType == 1, false, false, false,
						dialog.stopYear, dialog.stopMonth, dialog.stopDay, 0, false);
				dialog.repeatView.setOnDatePickedListener(new DatePickedListener(this));
				// Clearing first leaves one picker in the container, replacing the repeat-mode
				// picker.
				dialog.repeatContainer.removeAllViews();
				dialog.repeatContainer.addView(dialog.repeatView.getView());
				dialog.repeatNoLayout.setVisibility(View.VISIBLE);
				break;

			default :
				break;
		}
	}

}
