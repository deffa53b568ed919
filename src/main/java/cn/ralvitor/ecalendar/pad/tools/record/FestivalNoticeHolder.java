/*
 * Builds one festival or reminder row from a layout and fills it from an EcalendarNoticeLightBean.
 * The constructor inflates the views once and registers the holder as both click and long-click
 * listener on the row. bind then stores the bean and sets the texts, colours and separator, and
 * both handlers act on the last bean bound. bind has to run before the row can be clicked, because
 * both handlers read noticeBean.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class FestivalNoticeHolder implements View.OnClickListener, View.OnLongClickListener {
	private Activity activity;
	private View itemView;
	private TextView dateView;
	private TextView monthView;
	private TextView nameView;
	private TextView flagView;
	private TextView nextTimeView;
	private TextView detailDateView;

	private ImageView lineImage;

	/**
	 * Bean from the latest bind call, read by onClick and onLongClick.
	 */
	private EcalendarNoticeLightBean noticeBean;

	public FestivalNoticeHolder(Activity activity) {
		this.activity = activity;
		// The asset font is applied only to the countdown text below.
		Typeface typeface = Typeface.createFromAsset(this.activity.getAssets(), "etouch_cg.ttf");

		// Inflated with no parent, so the caller attaches the row it gets from getItemView.
		itemView = this.activity.getLayoutInflater().inflate(R.layout.notice_festival_item, null);

		dateView = (TextView) itemView.findViewById(R.id.tv_date);
		monthView = (TextView) itemView.findViewById(R.id.tv_month);
		nameView = (TextView) itemView.findViewById(R.id.tv_name);
		flagView = (TextView) itemView.findViewById(R.id.tv_flag);
		nextTimeView = (TextView) itemView.findViewById(R.id.tv_next_time);
		nextTimeView.setTypeface(typeface);
		detailDateView = (TextView) itemView.findViewById(R.id.tv_detail_date);
		lineImage = (ImageView) itemView.findViewById(R.id.image_line);

		itemView.setOnClickListener(this);
		itemView.setOnLongClickListener(this);
	}

	public View getItemView() {
		return itemView;
	}

	@Override
	public void onClick(View v) {
		// The view fields are set to the next occurrence first, so the entry opens at nextYear,
		// nextMonth and nextDate and not at a date left over in the view fields.
		noticeBean.viewYear = noticeBean.nextYear;
		noticeBean.viewMonth = noticeBean.nextMonth;
		noticeBean.viewDate = noticeBean.nextDate;
		CalendarEntryActions actions = new CalendarEntryActions(activity);
		actions.viewEntry(noticeBean);
	}

	@Override
	public boolean onLongClick(View v) {
		CalendarEntryActions actions = new CalendarEntryActions(activity);
		// Returning true consumes the long press, so no click follows it.
		actions.prepare(noticeBean, null, "");
		return true;
	}

	public void bind(EcalendarNoticeLightBean n, boolean isLastFestivalItem) {
		this.noticeBean = n;

		dateView.setText(ViewUtils.formatTwoDigits(n.showDay));
		monthView.setText(ViewUtils.formatTwoDigits(n.showMonth) + activity.getString(R.string.str_month));
		// The label and the date are joined by two spaces, and the last argument passes whether
		// calendarFlag equals 1.
		detailDateView.setText(n.dateLabel + "  "
				+ ViewUtils.formatDate(activity, n.nextYear, n.nextMonth, n.nextDate, n.calendarFlag == 1));

		// Each branch here and below sets a value, so binding the holder again never keeps the
		// previous bean's visibility or colours.
		lineImage.setVisibility(isLastFestivalItem ? View.GONE : View.VISIBLE);

		// Past items, with daysLeft below 0, always get gray4; upcoming items get gray4 when muted
		// and gray5 otherwise.
		if (n.daysLeft >= 0) {
			if (n.muted) {
				nameView.setTextColor(activity.getResources().getColor(R.color.gray4));
			} else {
				nameView.setTextColor(activity.getResources().getColor(R.color.gray5));
			}
		} else {
			nameView.setTextColor(activity.getResources().getColor(R.color.gray4));
		}

		String name = "";
		// Types 1003 and 1004 show a year count of nextYear - year, e.g. 2024 - 2000 gives
		// 24. A year of 0 or less leaves the flag blank.
		if (n.lineType == 1003) {
			name = "";
			if (n.year > 0) {
				name = ViewUtils.getAgeText(n.nextYear - n.year, n.lineType);
			}
		} else if (n.lineType == 1004) {
			name = "";
			if (n.year > 0) {
				name = ViewUtils.getAgeText(n.nextYear - n.year, n.lineType);
			}
		} else if (n.lineType == 5019) {
			name = "起飞";
		}else{
            name = "";
        }

		// A non-empty title takes precedence over the festival name.
		if (!TextUtils.isEmpty(n.title)) {
			nameView.setText(n.title);
		} else {
			nameView.setText(n.festivalName);
		}
		flagView.setText(name);

		// Today and tomorrow use color_ff8600, and other counts show a number plus a unit. For
		// example, daysLeft 5 shows 5 followed by R.string.day, and daysLeft -3 shows 3 followed
		// by R.string.tianqian.
		if (n.daysLeft == 0) {
			nextTimeView.setText(R.string.today);
			nextTimeView.setTextColor(ContextCompat.getColor(activity, R.color.color_ff8600));
		} else if (n.daysLeft == 1) {
			nextTimeView.setText(R.string.tomorrow);
			nextTimeView.setTextColor(ContextCompat.getColor(activity, R.color.color_ff8600));
		} else if (n.daysLeft > 0) {
			nextTimeView.setText(n.daysLeft + activity.getString(R.string.day));
			nextTimeView.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
		} else if (n.daysLeft < 0) {
			nextTimeView.setText(Math.abs(n.daysLeft) + activity.getString(R.string.tianqian));
			nextTimeView.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
		}
	}
}
