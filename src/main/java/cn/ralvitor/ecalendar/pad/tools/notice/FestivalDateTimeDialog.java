/*
 * Dialog for picking a date and, when showTimeTab is set, a time. bindBean seeds the
 * package-private fields, and selectTab or a tab tap posts a message to DialogTabHandler, which
 * swaps in a picker. The pickers' listeners write every change back into these fields. The submit
 * layout dismisses the dialog and reports the fields through onSubmit, while skip and cancel
 * dismiss it and call onSkip. Call bindBean before selectTab so that the first picker is built
 * from the bean's values.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.datepicker.DatePickerView;
import cn.ralvitor.ecalendar.pad.tools.datepicker.TimePickerView;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class FestivalDateTimeDialog extends BaseDialog implements View.OnClickListener {
	LinearLayout container;
	TextView dayTab;
	TextView timeTab;

	DatePickerView dayPicker;
	TimePickerView timePicker;

	private LinearLayout skipLayout, submitRepeatLayout, cancelRepeatLayout;
	private TextView repeatSubmitView, repeatBackView;
	int tabState = 0; // 0空 1日期 2时间
	boolean showTimeTab;

	/**
	 * The switch is posted rather than run directly, so the picker appears only after the click
	 * handler returns, on the handler's looper.
	 */
	Handler handler = new DialogTabHandler(this);
	int year, month, day, hour, minute;
	boolean lunarMode = false;
	boolean remindEnabled;
	boolean repeatFlag;
	boolean alarmFlag;
	boolean leapUnset;
	int advanceType;
	private View rootView;
	private DateTimeSelectListener listener;
	Context context;

	public interface DateTimeSelectListener {
		void onSubmit(boolean lunarMode, boolean leapUnset, int year, int month, int day, int hour, int minute, int advanceType);

		void onSkip();
	}

	public FestivalDateTimeDialog(Context context, boolean showTimeTab) {
		super(context, R.style.no_background_dialog);
		this.showTimeTab = showTimeTab;
		this.context = context;

		rootView = LayoutInflater.from(context).inflate(
				R.layout.festival_select_date_time_dialog, null);

		initViews();

		setContentView(rootView);
	}

	@Override
	public void onClick(View v) {
		if (v == dayTab) {
			// A repeat tap on the tab already shown is ignored, so a picker is not rebuilt and the
			// user's unsaved spin position is not reset.
			if (tabState == 1) {
				return;
			}
			handler.sendEmptyMessage(1000);
		} else if (v == timeTab) {
			if (tabState == 2) {
				return;
			}
			handler.sendEmptyMessage(1001);
		} else if (v == cancelRepeatLayout || v == skipLayout) {
			// The dialog is dismissed before the listener runs. onSkip reports nothing of what was
			// picked.
			dismiss();
			if (listener != null) {
				listener.onSkip();
			}
		} else if (v == submitRepeatLayout) {
			dismiss();
			// submit reads the fields at this moment, so it gets the last values the pickers
			// wrote.
			submit();
		}
	}

	private void initViews() {
		setRootLayout((LinearLayout) rootView.findViewById(R.id.ll_root));

		skipLayout = (LinearLayout) rootView.findViewById(R.id.ll_skip);
		skipLayout.setOnClickListener(this);

		dayTab = (TextView) rootView.findViewById(R.id.tv_day);
		dayTab.setOnClickListener(this);
		timeTab = (TextView) rootView.findViewById(R.id.tv_time);
		timeTab.setOnClickListener(this);

		submitRepeatLayout = (LinearLayout) rootView.findViewById(R.id.ll_submit_repeat);
		repeatSubmitView = (TextView) rootView.findViewById(R.id.btn_repeat_submit);
		repeatSubmitView.setBackgroundColor(AppConfig.accentColor);
		submitRepeatLayout.setOnClickListener(this);

		cancelRepeatLayout = (LinearLayout) rootView.findViewById(R.id.ll_cancel_repeat);
		repeatBackView = (TextView) rootView.findViewById(R.id.btn_repeat_back);
		repeatBackView.setBackgroundColor(AppConfig.accentColor);
		cancelRepeatLayout.setOnClickListener(this);

		container = (LinearLayout) rootView
				.findViewById(R.id.layout_container);

		// When the time tab is hidden, the time cannot be changed and hour and minute are
		// submitted as bindBean set them.
		timeTab.setVisibility(showTimeTab ? View.VISIBLE : View.GONE);
	}

	public void submit() {
		if (listener != null) {
			listener.onSubmit(lunarMode, leapUnset, year, month, day, hour, minute, advanceType);
		}
	}

	public void bindBean(EcalendarTableDataBean bean, boolean remindEnabled, boolean repeatFlag, boolean alarmFlag, int advanceType) {
		Calendar c = Calendar.getInstance();
		// Year 0 is shown as the current year, while leapUnset records that the bean had no year.
		this.year = bean.year == 0 ? c.get(Calendar.YEAR) : bean.year;
		this.month = bean.month;
		this.day = bean.date;
		this.hour = bean.hour;
		this.minute = bean.minute;
		this.lunarMode = bean.isNormal == 1;
		this.remindEnabled = remindEnabled;
		this.repeatFlag = repeatFlag;
		this.alarmFlag = alarmFlag;
		this.leapUnset = bean.year == 0;
		this.advanceType = advanceType;
	}

	public void setListener(DateTimeSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Position 2 opens the time tab only when it is shown and does nothing otherwise. Any other
	 * position opens the date tab.
	 */
	public void selectTab(int position) {
		if (position == 2) {
			if (showTimeTab) {
				onClick(timeTab);
			}
		} else {
			onClick(dayTab);
		}
	}
}
