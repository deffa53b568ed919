/*
 * Shows a reminder picker with two panels, only one of which is visible at a time: a multi-choice
 * grid of nine timed options and a single-choice row of six all-day options. setValues chooses the
 * panel and loads the highlighted options from the stored reminder through NoteTextFormatter. Taps
 * then toggle the flag arrays and restyle the buttons to match. Submit dismisses the dialog and
 * reports either the chosen all-day duration or the timed flags, converted back by
 * NoteTextFormatter. Cancel reports onCancel, and skip only dismisses.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

public class NoticeSelectDialog extends BaseDialog implements View.OnClickListener {

	private TextView cancelText, submitText;
	private LinearLayout cancelLayout, submitLayout, skipLayout;
	/**
	 * Button i is wired to btn_notice_select_{i+1}, and selectedFlags[i] records whether it is
	 * highlighted. Both arrays hold nine entries because every loop walks the flags and indexes
	 * the buttons with the same i.
	 */
	private Button[] selectButtons = new Button[9];
	/**
	 * By default only index 1 is highlighted; index 0 never shares the selection with the others.
	 */
	private boolean[] selectedFlags = new boolean[] { false, true, false,
			false, false, false, false, false, false };
	private View rootView;
	private Context context;
	private LinearLayout notAllDayLayout, allDayLayout;
	private int selectedTextColor, normalTextColor;
	private Drawable checkedBackground;
	private ReminderListener listener;
	private Button[] allDayButtons = new Button[6];
	private boolean[] allDayFlags = new boolean[] { false, true, false, false,
			false, false };
	/**
	 * Parallel to allDayFlags and allDayButtons, so all-day option i reports durations[i]. Apart
	 * from -1 and 0, the values are 1, 2, 3 and 7 times 86400.
	 */
	private long[] durations = new long[] { -1L, 0L, 86400L, 172800L,
			259200L, 604800L };
	/**
	 * Decides which panel setValues shows and which callback submitResult uses.
	 */
	private boolean isAllDay = false;
	/**
	 * Written by setValues from the highlighted all-day option and by selectAllDay when the user
	 * taps an all-day option.
	 */
	private long selectedDuration = 0L;

	public NoticeSelectDialog(Context context) {
		super(context, R.style.no_background_dialog);
		this.context = context;
		// Inflated without a parent, so layout params are set by hand; initViews runs before
		// setContentView, so every button exists and has its listener before the dialog can be
		// shown.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.notice_selected_dialog, null);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		initViews();
		setContentView(rootView);
	}

	private void initViews() {
		setRootLayout((LinearLayout) rootView.findViewById(R.id.ll_root));
		selectedTextColor = AppConfig.themeColor;
		normalTextColor = context.getResources().getColor(R.color.color_999999);
		checkedBackground = context.getResources().getDrawable(
				R.drawable.bg_notice_dialog_checked);
		skipLayout = (LinearLayout) rootView.findViewById(R.id.ll_skip);
		skipLayout.setOnClickListener(this);
		cancelText = (TextView) rootView.findViewById(R.id.btn_notice_cancel);
		cancelText.setBackgroundColor(AppConfig.themeBgColor);
		cancelLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_cancel_notice);
		cancelLayout.setOnClickListener(this);
		submitText = (TextView) rootView.findViewById(R.id.btn_notice_submit);
		submitText.setBackgroundColor(AppConfig.themeBgColor);
		submitLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_submit_notice);
		submitLayout.setOnClickListener(this);
		notAllDayLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_not_allday);
		selectButtons[0] = (Button) rootView
				.findViewById(R.id.btn_notice_select_1);
		selectButtons[0].setOnClickListener(this);
		selectButtons[1] = (Button) rootView
				.findViewById(R.id.btn_notice_select_2);
		selectButtons[1].setOnClickListener(this);
		selectButtons[2] = (Button) rootView
				.findViewById(R.id.btn_notice_select_3);
		selectButtons[2].setOnClickListener(this);
		selectButtons[3] = (Button) rootView
				.findViewById(R.id.btn_notice_select_4);
		selectButtons[3].setOnClickListener(this);
		selectButtons[4] = (Button) rootView
				.findViewById(R.id.btn_notice_select_5);
		selectButtons[4].setOnClickListener(this);
		selectButtons[5] = (Button) rootView
				.findViewById(R.id.btn_notice_select_6);
		selectButtons[5].setOnClickListener(this);
		selectButtons[6] = (Button) rootView
				.findViewById(R.id.btn_notice_select_7);
		selectButtons[6].setOnClickListener(this);
		selectButtons[7] = (Button) rootView
				.findViewById(R.id.btn_notice_select_8);
		selectButtons[7].setOnClickListener(this);
		selectButtons[8] = (Button) rootView
				.findViewById(R.id.btn_notice_select_9);
		selectButtons[8].setOnClickListener(this);
		allDayLayout = (LinearLayout) rootView.findViewById(R.id.ll_allday);
		allDayButtons[0] = (Button) rootView
				.findViewById(R.id.btn_notice_select_allday_1);
		allDayButtons[0].setOnClickListener(this);
		allDayButtons[1] = (Button) rootView
				.findViewById(R.id.btn_notice_select_allday_2);
		allDayButtons[1].setOnClickListener(this);
		allDayButtons[2] = (Button) rootView
				.findViewById(R.id.btn_notice_select_allday_3);
		allDayButtons[2].setOnClickListener(this);
		allDayButtons[3] = (Button) rootView
				.findViewById(R.id.btn_notice_select_allday_4);
		allDayButtons[3].setOnClickListener(this);
		allDayButtons[4] = (Button) rootView
				.findViewById(R.id.btn_notice_select_allday_5);
		allDayButtons[4].setOnClickListener(this);
		allDayButtons[5] = (Button) rootView
				.findViewById(R.id.btn_notice_select_allday_6);
		allDayButtons[5].setOnClickListener(this);
	}

	/**
	 * Only the flag array of the chosen mode is replaced, and the other keeps whatever it held.
	 * The loop then restyles every button of the visible panel, so highlights left by an earlier
	 * call are cleared.
	 */
	public void setValues(boolean isAllDay, long durationsAdavnce,
			long[] reminderTimes, int nextIndex) {
		this.isAllDay = isAllDay;
		if (isAllDay) {
			allDayFlags = NoteTextFormatter
					.advanceToFlags(durationsAdavnce);
		} else {
			selectedFlags = NoteTextFormatter.advanceToNoticeFlags(
					reminderTimes, nextIndex);
		}
		if (isAllDay) {
			notAllDayLayout.setVisibility(View.GONE);
			allDayLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < allDayFlags.length; i++) {
				if (allDayFlags[i]) {
					// If several all-day flags are true, the last one wins; if none is,
					// selectedDuration keeps its previous value.
					selectedDuration = durations[i];
					ViewUtils.setRoundBackground(allDayButtons[i],
							1, AppConfig.themeColor, AppConfig.themeColor, -1,
							-1, ViewUtils.dip2px(context, 2.0F));
					allDayButtons[i].setTextColor(selectedTextColor);
				} else {
					allDayButtons[i]
							.setBackgroundDrawable(checkedBackground);
					allDayButtons[i].setTextColor(normalTextColor);
				}
			}
		} else {
			notAllDayLayout.setVisibility(View.VISIBLE);
			allDayLayout.setVisibility(View.GONE);
			for (int i = 0; i < selectedFlags.length; i++) {
				if (selectedFlags[i]) {
					ViewUtils.setRoundBackground(selectButtons[i],
							1, AppConfig.themeColor, AppConfig.themeColor, -1,
							-1, ViewUtils.dip2px(context, 2.0F));
					selectButtons[i].setTextColor(selectedTextColor);
				} else {
					selectButtons[i]
							.setBackgroundDrawable(checkedBackground);
					selectButtons[i].setTextColor(normalTextColor);
				}
			}
		}

	}

	/**
	 * Does nothing without a listener. In all-day mode it reports the stored duration; otherwise
	 * it converts the nine flags back into the long[] that onDaysPicked receives.
	 */
	public void submitResult() {
		if (listener != null) {
			if (isAllDay) {
				listener.onDurationPicked(selectedDuration);
			} else {
				listener.onDaysPicked(NoteTextFormatter
						.flagsToAdvance(selectedFlags));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_notice_select_1:
			// Index 0 is exclusive: tapping it while off turns it on and clears every other
			// highlighted option, and tapping it while on does nothing, so it cannot be turned off
			// directly.
			if (!selectedFlags[0]) {
				selectedFlags[0] = true;
				ViewUtils.setRoundBackground(selectButtons[0], 1,
						AppConfig.themeColor, AppConfig.themeColor, -1, -1,
						ViewUtils.dip2px(context, 2.0F));
				selectButtons[0].setTextColor(selectedTextColor);
				for (int i = 1; i < selectedFlags.length; i++) {
					if (selectedFlags[i]) {
						selectedFlags[i] = false;
						selectButtons[i]
								.setBackgroundDrawable(checkedBackground);
						selectButtons[i].setTextColor(normalTextColor);
					}
				}
			}
			break;
		case R.id.btn_notice_select_2:
			selectOption(1);
			break;
		case R.id.btn_notice_select_3:
			selectOption(2);
			break;
		case R.id.btn_notice_select_4:
			selectOption(3);
			break;
		case R.id.btn_notice_select_5:
			selectOption(4);
			break;
		case R.id.btn_notice_select_6:
			selectOption(5);
			break;
		case R.id.btn_notice_select_7:
			selectOption(6);
			break;
		case R.id.btn_notice_select_8:
			selectOption(7);
			break;
		case R.id.btn_notice_select_9:
			selectOption(8);
			break;
		case R.id.btn_notice_select_allday_1:
			selectAllDay(0);
			break;
		case R.id.btn_notice_select_allday_2:
			selectAllDay(1);
			break;
		case R.id.btn_notice_select_allday_3:
			selectAllDay(2);
			break;
		case R.id.btn_notice_select_allday_4:
			selectAllDay(3);
			break;
		case R.id.btn_notice_select_allday_5:
			selectAllDay(4);
			break;
		case R.id.btn_notice_select_allday_6:
			selectAllDay(5);
			break;
		case R.id.ll_cancel_notice:
			// Cancel tells the listener, whereas skip below closes the dialog without any
			// callback.
			dismiss();
			if (listener != null) {
				listener.onCancel();
			}
			break;
		case R.id.ll_skip:
			dismiss();
			break;
		case R.id.ll_submit_notice:
			// The dialog is dismissed first, so the listener is called only after it has been
			// closed.
			dismiss();
			submitResult();
			break;
		}
	}

	// Option 0 excludes all others; the last selected other option cannot be deselected.
	private void selectOption(int index) {
		if (index <= 0 && index >= selectedFlags.length) {
			return;
		}
		// Turning an option off counts only the highlighted indexes 1 to 8, and the tap is ignored
		// if this is the last one. For example, with indexes 3 and 5 on, tapping 5 turns it off;
		// with only 5 on, it stays on.
		if (selectedFlags[index]) {
			int activeCount = 0;
			for (int i = 1; i < selectedFlags.length; i++) {
				if (selectedFlags[i]) {
					activeCount += 1;
				}
			}
			if (activeCount > 1) {
				selectedFlags[index] = false;
				selectButtons[index].setBackgroundDrawable(checkedBackground);
				selectButtons[index].setTextColor(normalTextColor);
			}

		} else {
			selectedFlags[index] = true;
			ViewUtils.setRoundBackground(selectButtons[index], 1,
					AppConfig.themeColor, AppConfig.themeColor, -1, -1, ViewUtils.dip2px(context, 2.0F));
			selectButtons[index].setTextColor(selectedTextColor);
			// Turning on any index from 1 to 8 clears index 0, so it never shares the selection.
			if (selectedFlags[0]) {
				selectedFlags[0] = false;
				selectButtons[0].setBackgroundDrawable(checkedBackground);
				selectButtons[0].setTextColor(normalTextColor);
			}
		}
	}

	private void selectAllDay(int index) {
		// Single choice: a tap on the option that is already highlighted returns early, so a tap
		// never leaves the row empty.
		if (index < 0 || index >= allDayFlags.length || allDayFlags[index]) {
			return;
		}
		selectedDuration = durations[index];
		allDayFlags[index] = true;
		ViewUtils.setRoundBackground(allDayButtons[index], 1,
				AppConfig.themeColor, AppConfig.themeColor, -1, -1, ViewUtils.dip2px(context, 2.0F));
		allDayButtons[index].setTextColor(selectedTextColor);

		// Clears the previous highlight and stops at the first one found, which relies on at most
		// one other flag being set.
		for (int i = 0; i < allDayFlags.length; i++) {
			if (i != index && allDayFlags[i]) {
				allDayFlags[i] = false;
				allDayButtons[i].setBackgroundDrawable(checkedBackground);
				allDayButtons[i].setTextColor(normalTextColor);
				break;
			}
		}

	}

	public void setListener(ReminderListener listener) {
		this.listener = listener;
	}

	/**
	 * Called after the dialog is dismissed: onCancel comes from cancel, and submit calls exactly
	 * one of onDaysPicked or onDurationPicked, depending on isAllDay.
	 */
	public interface ReminderListener {
		public void onCancel();

		public void onDaysPicked(long[] days);

		public void onDurationPicked(long duration);
	}
}
