/*
 * Dialog for choosing a note's repeat rule. It has two tabs: one holds a RepeatModePicker for the
 * cycle, the other a DatePickerView for the stop date. After construction, setRepeatData must run
 * to load the cycle, calendar type and start and stop dates from the event and record. The stop
 * tab is built later through RepeatDialogHandler via message 1000. submitRepeat turns the chosen
 * stop date into milliseconds, rejects a stop before the start, and reports the stop time and
 * encoded cycle to the RepeatChangeListener.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.pad.tools.datepicker.DatePickerView;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class RepeatSelectDialog extends BaseDialog implements View.OnClickListener {
	private View contentView;
	Context context;
	private CheckBox repeatCheckBox;
	private ImageView checkBg;
	private LinearLayout skipLayout, cancelLayout, submitLayout, alwaysLayout;
	LinearLayout repeatContainer;
	private TextView backText, submitText;
	TextView repeatText, stopText;
	RelativeLayout repeatNoLayout;
	DatePickerView repeatView;
	private RepeatModePicker repeatPicker;
	private String[] cycleNames;
	CnNongLiManager nongliManager;
	/**
	 * Must match the case handled in RepeatDialogHandler, or tapping the stop tab does nothing.
	 */
	private final int messageWhat = 1000;
	/**
	 * 1 means dates are used with Calendar directly. Any other value means start and stop dates go
	 * through nongliToGongli before becoming milliseconds.
	 */
	int repeatType = 1;
	/**
	 * Start date at midnight in milliseconds, compared with the stop time in submitRepeat.
	 */
	long startTime = 0;
	/**
	 * True when a stop date applies. It is always the inverse of repeatCheckBox, where checked
	 * means no stop date.
	 */
	boolean hasStopDate = false;
	private boolean stopped = false;
	/**
	 * cycleIndex and cycleDay hold the decoded rule. stopYear, stopMonth and stopDay are in the
	 * calendar chosen by repeatType, with a 1-based month.
	 */
	int cycleIndex , cycleDay, stopYear, stopMonth, stopDay;
	private int startYear, startMonth, startDay;
	Handler handler;
	private RepeatChangeListener listener;

	/**
	 * contentView is inflated before initViews looks up its children, and is set as the dialog
	 * content afterwards.
	 */
	public RepeatSelectDialog(Context context) {
		super(context, R.style.no_background_dialog);
		this.context = context;
		nongliManager = new CnNongLiManager();
		contentView = LayoutInflater.from(context).inflate(R.layout.repeat_notice_selected_dialog, null);
		handler = new RepeatDialogHandler(this);
		initViews();
		setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Skip only dismisses. Unlike the cancel button, it does not call the listener.
			case R.id.ll_skip:
				dismiss();
				break;
			case R.id.ll_cancel_repeat:
				cancelRepeat();
				break;
			case R.id.rl_repeat_no:
				// Tapping the row flips the checkbox. hasStopDate becomes the inverse of the new
				// state, and alwaysLayout shows only while it is checked.
				if (repeatCheckBox.isChecked()) {
					hasStopDate = true;
					repeatCheckBox.setChecked(false);
					alwaysLayout.setVisibility(View.GONE);
				} else {
					hasStopDate = false;
					repeatCheckBox.setChecked(true);
					alwaysLayout.setVisibility(View.VISIBLE);
				}

				break;
			case R.id.ll_submit_repeat:
				submitRepeat(true);
				break;
			case R.id.tv_repeat:
				// Opening the repeat tab hides the stop-date rows and rebuilds the mode picker.
				repeatNoLayout.setVisibility(View.GONE);
				alwaysLayout.setVisibility(View.GONE);
				showRepeatPicker();
				break;
			case R.id.tv_stop:
				if (!stopped) {
					stopped = true;
				}
				// hasStopDate is recomputed from the checkbox each time the stop tab opens, so it
				// matches what is shown.
				if (repeatCheckBox.isChecked()) {
					hasStopDate = false;
					alwaysLayout.setVisibility(View.VISIBLE);
				} else {
					hasStopDate = true;
					alwaysLayout.setVisibility(View.GONE);
				}

				// The tab switch runs in the handler when the message loop delivers this message,
				// not inline.
				handler.sendEmptyMessage(messageWhat);
				break;
		}
	}

	/**
	 * Notifies onCancel and then dismisses. A closing submitRepeat also ends here, so onCancel
	 * follows onSubmit in that case.
	 */
	private void cancelRepeat() {
		if (listener != null) {
			listener.onCancel();
		}
		dismiss();
	}

	/**
	 * Looks up every view and registers this dialog as its click handler. The theme background
	 * colour is applied to both buttons and the checkbox background.
	 */
	private void initViews() {
		cycleNames = context.getResources().getStringArray(R.array.noticeCycles2);

		setRootLayout((LinearLayout) contentView.findViewById(R.id.ll_root));

		// 下底部的操作
		skipLayout = (LinearLayout) contentView.findViewById(R.id.ll_skip);
		skipLayout.setOnClickListener(this);
		cancelLayout = (LinearLayout) contentView.findViewById(R.id.ll_cancel_repeat);
		backText = (TextView) contentView.findViewById(R.id.btn_repeat_back);
		cancelLayout.setOnClickListener(this);
		submitLayout = (LinearLayout) contentView.findViewById(R.id.ll_submit_repeat);
		submitText = (TextView) contentView.findViewById(R.id.btn_repeat_submit);
		submitLayout.setOnClickListener(this);
		backText.setBackgroundColor(AppConfig.themeBackgroundColor);
		submitText.setBackgroundColor(AppConfig.themeBackgroundColor);
		// 背景中的操作
		repeatText = (TextView) contentView.findViewById(R.id.tv_repeat);
		repeatText.setOnClickListener(this);
		repeatContainer = (LinearLayout) contentView.findViewById(R.id.ll_contains_repeat_selected);
		stopText = (TextView) contentView.findViewById(R.id.tv_stop);
		stopText.setOnClickListener(this);
		repeatNoLayout = (RelativeLayout) contentView.findViewById(R.id.rl_repeat_no);
		repeatNoLayout.setOnClickListener(this);

		repeatCheckBox = (CheckBox) contentView.findViewById(R.id.ckb_repeat_no);
		checkBg = (ImageView) contentView.findViewById(R.id.ckb_bg);
		checkBg.setBackgroundColor(AppConfig.themeBackgroundColor);
		alwaysLayout = (LinearLayout) contentView.findViewById(R.id.ll_alaws);
		alwaysLayout.setOnClickListener(this);
	}

	/** 重复类型选择 */
	private void showRepeatPicker() {
		// Clears the stop-date picker and gives the repeat tab the filled look, the reverse of the
		// handler's colours.
		repeatContainer.removeAllViews();

		ViewUtils.setRoundBackground(repeatText, 1, AppConfig.themeColor, AppConfig.themeColor, AppConfig.themeColor, AppConfig.themeColor, ViewUtils.dip2px(context, 2f), 0,
				0, ViewUtils.dip2px(context, 2f));
		repeatText.setTextColor(context.getResources().getColor(R.color.white));

		ViewUtils.setRoundBackground(stopText, 1, AppConfig.themeColor, AppConfig.themeColor, context.getResources().getColor(R.color.white),
				context.getResources().getColor(R.color.white), 0, ViewUtils.dip2px(context, 2f),
				ViewUtils.dip2px(context, 2f), 0);
		// stopText's clickability, set in setRepeatData, picks its text colour: the theme colour
		// when enabled, grey otherwise.
		if (stopText.isClickable()) {
			stopText.setTextColor(AppConfig.themeColor);
		} else {
			stopText.setTextColor(context.getResources().getColor(R.color.color_cfcfcf));
		}

		// The mode picker is built once and reused each time this tab opens.
		if (repeatPicker == null) {
			repeatPicker = new RepeatModePicker(context);
		}
		// repeatType 1 gets nongliListener and picker type 0. Any other type gets gongliListener
		// and picker type 1.
		repeatPicker.setRepeatListener(repeatType == 1 ? nongliListener : gongliListener);
		// cycleIndex 7 is shown at picker index 3. Other indices pass through unchanged.
		repeatPicker.setRepeatType(repeatType == 1 ? 0 : 1, cycleIndex == 7 ? 3 : cycleIndex, cycleDay);
		repeatContainer.addView(repeatPicker.getView());

	}

	/** 设置数据更新 */
	public void setRepeatData(EcalendarTableDataBean event, DataRecordBean record) {
		// Decodes the event's cycle and cycleWeek into [cycleIndex, cycleDay], which
		// computeRepeatRule reverses on submit.
		final int[] cycleIndexAndDay = NoteTextFormatter.decrementRepeatRule(event.cycle, event.cycleWeek);
		cycleIndex = cycleIndexAndDay[0];
		cycleDay = cycleIndexAndDay[1];
		// cycleIndex 0 makes the stop tab unclickable with grey text. Both branches draw the same
		// outlined background.
		if (cycleIndex == 0) {
			stopText.setClickable(false);
			ViewUtils.setRoundBackground(stopText, 1, AppConfig.themeColor, AppConfig.themeColor, context.getResources().getColor(R.color.white),
					context.getResources().getColor(R.color.white), 0, ViewUtils.dip2px(context, 2f),
					ViewUtils.dip2px(context, 2f), 0);
			stopText.setTextColor(context.getResources().getColor(R.color.color_cfcfcf));
		} else {
			stopText.setClickable(true);
			ViewUtils.setRoundBackground(stopText, 1, AppConfig.themeColor, AppConfig.themeColor, context.getResources().getColor(R.color.white),
					context.getResources().getColor(R.color.white), 0, ViewUtils.dip2px(context, 2f),
					ViewUtils.dip2px(context, 2f), 0);
			stopText.setTextColor(AppConfig.themeColor);
		}

		repeatType = event.isNormal;
		// Any positive stop_date counts as an existing stop date.
		hasStopDate = record.stop_date > 0;
		stopped = hasStopDate;

		startYear = event.year;
		startMonth = event.month;
		startDay = event.date;
		Calendar cal = Calendar.getInstance();
		// Zeroing milliseconds makes startTime an exact midnight once cal.set fixes the other
		// fields.
		cal.set(Calendar.MILLISECOND, 0);
		if (repeatType == 1) {
			// Calendar months are 0-based and event months 1-based, hence the minus 1 here and the
			// plus 1 when reading back.
			cal.set(startYear, startMonth - 1, startDay, 0, 0, 0);
			startTime = cal.getTimeInMillis();
			// 重复结束日期的选取默认以开始时间的下一天为准
			if (record.stop_date == 0) {
				// The default stop date is start plus 24 hours. For example, a start of 31 January
				// gives a stop of year, 2, 1.
				cal.setTimeInMillis(startTime + 1000 * 60 * 60 * 24);
				stopYear = cal.get(Calendar.YEAR);
				stopMonth = cal.get(Calendar.MONTH) + 1;
				stopDay = cal.get(Calendar.DAY_OF_MONTH);
			} else {
				cal.setTimeInMillis(record.stop_date);
				stopYear = cal.get(Calendar.YEAR);
				stopMonth = cal.get(Calendar.MONTH) + 1;
				stopDay = cal.get(Calendar.DAY_OF_MONTH);
			}
		} else {
			// For other types the start date is first converted with nongliToGongli, so startTime
			// uses the same millisecond scale as record.stop_date.
			long[] gongliDate = nongliManager.nongliToGongli(startYear, startMonth, startDay, false);
			cal.set((int) gongliDate[0], (int) gongliDate[1] - 1, (int) (gongliDate[2]), 0, 0, 0);

			startTime = cal.getTimeInMillis();
			// 重复结束日期的选取默认以开始时间的下一天为准
			if (record.stop_date == 0) {
				cal.setTimeInMillis(startTime + 1000 * 60 * 60 * 24);
				// The stop date is converted back with calGongliToNongli, so stopYear, stopMonth
				// and stopDay stay in the event's own calendar.
				long[] nongli = nongliManager.calGongliToNongli(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
				stopYear = (int) nongli[0];
				stopMonth = (int) nongli[1];
				stopDay = (int) nongli[2];
			} else {
				cal.setTimeInMillis(record.stop_date);
				long[] nongli = nongliManager.calGongliToNongli(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
				stopYear = (int) nongli[0];
				stopMonth = (int) nongli[1];
				stopDay = (int) nongli[2];
			}
		}
		// Loading data always ends on the repeat tab.
		showRepeatPicker();
	}

	/**
	 * 提交设置的重复条件，并关闭dialog
	 *
	 * @param isEnter 是否提交后关闭dialog
	 */
	public void submitRepeat(boolean isEnter) {
		// Stays 0 when no stop date applies, and that 0 is what onSubmit receives.
		long stopTime = 0;
		if (hasStopDate) {
			// Milliseconds are left from the current time. A stop on the start day therefore gives
			// stopTime at or just above startTime and passes the check below.
			Calendar cal = Calendar.getInstance();
			if (repeatType == 1) {
				cal.set(stopYear, stopMonth - 1, stopDay, 0, 0, 0);
			} else {
				long[] gongliDate = nongliManager.nongliToGongli(stopYear, stopMonth, stopDay, false);
				cal.set((int) gongliDate[0], (int) gongliDate[1] - 1, (int) (gongliDate[2]), 0, 0, 0);
			}
			stopTime = cal.getTimeInMillis();
			// A stop before the start shows an error naming the start date and returns without
			// notifying the listener or closing.
			if (startTime > stopTime) {
				String errormsg = NoteTextFormatter.formatDate(startYear, startMonth, startDay,
						repeatType == 1);
				showErrorDialog(errormsg);
				return;
			}
		}

		// Encodes cycleIndex and cycleDay back into the stored rule for the current repeatType.
		int[] cycleIndexAndDay = NoteTextFormatter.computeRepeatRule(cycleIndex, cycleDay, repeatType);
		if (listener != null) {
			listener.onSubmit(stopTime, cycleIndexAndDay[0], cycleIndexAndDay[1]);
		}
		// With isEnter false the rule is reported but the dialog stays open.
		if (isEnter) {
			cancelRepeat();
		}
	}

	public void setRepeatChangeListener(RepeatChangeListener listener) {
		this.listener = listener;
	}

	private void showErrorDialog(String errorMsg) {
		final ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setTitle(R.string.notice);
		// The message is a fixed prefix string followed by the formatted start date.
		dialog.setMessageText(context.getResources().getString(R.string.repeat_time_sorry) + errorMsg);
		dialog.setPositiveButton(R.string.affirm, new CancelDialogClickListener(this, dialog));
		dialog.show();
	}

	public interface RepeatChangeListener {
		/**
		 * stopTime is in milliseconds, 0 for none. cycleType and cycleInt come from
		 * computeRepeatRule.
		 */
		void onSubmit(long stopTime, int cycleType, int cycleInt);

		void onCancel();
	}

	/**
	 * Field initialisers run before the constructor body, so both listeners exist before
	 * showRepeatPicker can pick one.
	 */
	private RepeatModePicker.OnRepeatChangeListener gongliListener = new NoteBookTabStateListener(this);

	private RepeatModePicker.OnRepeatChangeListener nongliListener = new NoteBookTabSelectListener(this);
}
