/*
 * Builds a fixed-size popup that shows a note's date, weekday, lunar date, time and weather, and
 * opens wheel pickers when the date or time row is tapped. setNoteBook must run before the rows
 * are tapped, because onClick reads the note's fields. refreshDate starts a DataLoadThread that
 * writes weather into the same note and posts to the handler field. DetailTextHandler then updates
 * contentText.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.wheel.DatePickerDialog;
import cn.ralvitor.padcalendar.R;

public class NoteEditPopup implements View.OnClickListener {
	Activity activity;
	/**
	 * Null until setNoteBook; onClick and refreshDate both dereference it.
	 */
	EcalendarTableNoteBook noteBook = null;
	AppSettings dataManager;

	private RelativeLayout dateLayout;
	private LinearLayout timeLayout;
	private TextView yearMonthText, dayText, weekText, runText, lunarText, timeText, titleText;
	/**
	 * Package-visible so DetailTextHandler can show or hide it after a weather load.
	 */
	TextView contentText;

	/**
	 * Shared by the date and time rows; each tap replaces it with a new dialog.
	 */
	DatePickerDialog wheelDialog;
	DateSetListener dateSetListener;

	public interface DateSetListener {
		void onDateSet(int year, int month, int day);
	}

	/**
	 * Filled by refreshDate and read by DataLoadThread when it requests the forecast.
	 */
	String provinceName = "";
	private PopupWindow popupWindow = null;

	public NoteEditPopup(Activity activity) {
		this.activity = activity;
		dataManager = AppSettings.getInstance(activity);
		initPopup();
	}

	@Override
	public void onClick(View v) {
		if (v == dateLayout) {
			// Returns early while a picker is already showing, so a second tap on the date row
			// does not stack another dialog.
			if (wheelDialog != null && wheelDialog.isShowing()) {
				return;
			}
			wheelDialog = new DatePickerDialog(activity, true, noteBook.year, noteBook.month, noteBook.date, 0);
			wheelDialog.initDialog();
			wheelDialog.setTitleText(activity.getResources().getString(R.string.select_date_title));
			// Confirming hands the selection to a TagSelectListener built with this popup.
			wheelDialog.setPositiveButton(activity.getResources().getString(R.string.btn_ok), new TagSelectListener(this));
			wheelDialog.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), null);
			wheelDialog.show();
		} else if (v == timeLayout) {
			// The two-int constructor builds the time picker from the note's hour and minute;
			// confirming goes to DateSaveClickListener.
			wheelDialog = new DatePickerDialog(activity, noteBook.hour, noteBook.minute);
			wheelDialog.initDialog();
			wheelDialog.setTitleText(activity.getResources().getString(R.string.select_time_title));
			wheelDialog.setPositiveButton(activity.getResources().getString(R.string.btn_ok), new DateSaveClickListener(this));
			wheelDialog.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), null);
			wheelDialog.show();
		}
	}

	/**
	 * Runs once, from the constructor, so the views are bound before setNoteBook writes to them.
	 */
	private void initPopup() {
		View pop_layout = LayoutInflater.from(activity).inflate(R.layout.addnote_dialog, null);
		pop_layout.setBackgroundResource(R.drawable.action_bg);
		int screenWidth = ViewUtils.dip2px(activity, 200.0F);
		// The same 200dp value is used for both width and height, so the window is square.
		popupWindow = new PopupWindow(pop_layout, screenWidth, screenWidth);

		// A background drawable is set so that outside touches take effect and a tap outside
		// closes the window.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		dayText = (TextView) pop_layout.findViewById(R.id.textView6);
		lunarText = (TextView) pop_layout.findViewById(R.id.textView_date);
		titleText = (TextView) pop_layout.findViewById(R.id.textView3);
		contentText = (TextView) pop_layout.findViewById(R.id.textView4);
		timeText = (TextView) pop_layout.findViewById(R.id.group_time);
		runText = (TextView) pop_layout.findViewById(R.id.textView_run);
		yearMonthText = (TextView) pop_layout.findViewById(R.id.textView1);
		weekText = (TextView) pop_layout.findViewById(R.id.textView7);
		dateLayout = (RelativeLayout) pop_layout.findViewById(R.id.layout_time);
		timeLayout = (LinearLayout) pop_layout.findViewById(R.id.linearLayout_hourMin);
		dateLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		popupWindow.setFocusable(true);
	}

	public EcalendarTableNoteBook getNoteBook() {
		return noteBook;
	}

	public boolean isPopupShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Anchors the window just below parentView; it does nothing if the window was never created.
	 */
	public void showPopup(View parentView) {
		if (popupWindow != null) {
			popupWindow.setFocusable(true);
			popupWindow.showAsDropDown(parentView);
		}
	}

	public void setNoteBook(EcalendarTableNoteBook noteBook) {
		this.noteBook = noteBook;
		dateLayout.setEnabled(true);
		titleText.setText(this.noteBook.city);
		dayText.setText(this.noteBook.date + "");
		// The trailing dash leads into dayText. For example, month 3 and date 15 display as
		// "...-3-" followed by "15".
		yearMonthText.setText(this.noteBook.year + "-" + this.noteBook.month + "-");
		weekText.setText(NoteTextFormatter.getWeekdayName(this.noteBook.year, this.noteBook.month, this.noteBook.date, this.noteBook.isNormal == 1));
		timeText.setText(ViewUtils.formatTime(this.noteBook.hour, this.noteBook.minute));

		CnNongLiManager nongLiManager = new CnNongLiManager();
		// Converts the note's solar date to a lunar array. Elements 1 and 2 are 1-based month and
		// day, so subtracting 1 indexes the name tables; a value of 1 maps to the first entry.
		long[] nongli = nongLiManager.calGongliToNongli(this.noteBook.year, this.noteBook.month, this.noteBook.date);

		String monthCN = CnNongLiManager.lunarMonth[(int) nongli[1] - 1];
		String dateCN = CnNongLiManager.lunarDate[(int) nongli[2] - 1];
		lunarText.setText(monthCN + dateCN);
		// Element 6 equal to 1 shows the run string; any other value clears it.
		runText.setText(nongli[6] == 1 ? activity.getResources().getString(R.string.run) : "");
		// An empty weather string hides the content row; otherwise the row is shown with that
		// text.
		if (!this.noteBook.weather.equals("")) {
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(this.noteBook.weather);
		} else {
			contentText.setVisibility(View.GONE);
		}
	}

	/**
	 * Created while the popup is constructed, on that thread's looper; DataLoadThread posts its
	 * results here.
	 */
	Handler handler = new DetailTextHandler(this);

	/**
	 * Saves the current province as the note's city, then loads weather asynchronously; the result
	 * arrives later through the handler. The thread takes its arguments as month, year, day.
	 */
	final void refreshDate(int year, int month, int day) {
		provinceName = dataManager.getProvinceName();
		noteBook.city = provinceName;
		new DataLoadThread(this, month, year, day).start();
	}
}
