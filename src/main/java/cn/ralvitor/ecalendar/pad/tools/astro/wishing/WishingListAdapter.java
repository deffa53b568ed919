package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The adapter for user praise records
 */
public class WishingListAdapter extends BaseAdapter {
	/**
	 * Holds the praise records and the read marker; the date header and unread dot are worked out
	 * per row from these.
	 */
	private Activity activity;
	private Calendar calendar;
	private ArrayList<PraiseRecord> praises;
	private long lastReadTime;
	private String source = "";
	private long contentId = -1;

	public WishingListAdapter(Activity context) {
		this.activity = context;
		// Captured once, so "this year" means the year when the adapter was created.
		calendar = Calendar.getInstance();
	}

	@Override
	public int getCount() {
		// Reports 10 rows until setData supplies a list, and the list size after that.
		return praises != null ? praises.size() : 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= getCount()) {
			return null;
		}
		ViewHolder holder = null;
		// A recycled view without a ViewHolder tag is inflated again rather than reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.adapter_wishing_praise_record, null);
			holder = new ViewHolder();
			holder.timeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_time);
			holder.userIcon = (ETNetworkImageView) convertView
					.findViewById(R.id.image_user_icon);
			// Set only at inflate time; recycled rows keep the circle mode.
			holder.userIcon.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
			holder.nickName = (TextView) convertView
					.findViewById(R.id.text_nickName);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.text_time);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.text_date);
			holder.userLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_user);
			holder.circleView = (CustomCircleView) convertView
					.findViewById(R.id.custom_circle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PraiseRecord praiseRecord = praises.get(position);
		// The date header shows on the first row and on any row whose day differs from the row
		// above. Records must be grouped by day in list order, or one day gets several headers.
		if (position == 0) {// 第一个
			holder.timeLayout.setVisibility(View.VISIBLE);
			// Month and day are shown as two digits each, joined by a dot. The year is added in
			// front only when it differs from the captured year.
			if (praiseRecord.year == calendar.get(Calendar.YEAR)) { // 今年，不显示年
				holder.dateText.setText(ViewUtils.formatTwoDigits(praiseRecord.month) + "."
						+ ViewUtils.formatTwoDigits(praiseRecord.day));
			} else { // 不是今年，显示年
				holder.dateText.setText(praiseRecord.year + "."
						+ ViewUtils.formatTwoDigits(praiseRecord.month) + "."
						+ ViewUtils.formatTwoDigits(praiseRecord.day));
			}
		} else if (position > 0) {// 以后的
			PraiseRecord previousRecord = praises.get(position - 1);// 上一个
			if (praiseRecord.year == previousRecord.year
					&& praiseRecord.month == previousRecord.month
					&& praiseRecord.day == previousRecord.day) {// 和上个同一天
				// Both branches set visibility because a recycled row may still be VISIBLE from
				// another position.
				holder.timeLayout.setVisibility(View.GONE);
			} else { // 和上一个不是同一天
				holder.timeLayout.setVisibility(View.VISIBLE);
				if (praiseRecord.year == calendar.get(Calendar.YEAR)) { // 今年，不显示年
					holder.dateText.setText(ViewUtils.formatTwoDigits(praiseRecord.month)
							+ "." + ViewUtils.formatTwoDigits(praiseRecord.day));
				} else { // 不是今年，显示年
					holder.dateText.setText(praiseRecord.year + "."
							+ ViewUtils.formatTwoDigits(praiseRecord.month) + "."
							+ ViewUtils.formatTwoDigits(praiseRecord.day));
				}
			}
		}
		holder.userIcon.loadImage(praiseRecord.avatar, R.drawable.person_default);
		// An empty nick falls back to a fixed default nickname.
		if (TextUtils.isEmpty(praiseRecord.nick)) {
			holder.nickName.setText("爱心历友");
		} else {
			holder.nickName.setText(praiseRecord.nick);
		}
		holder.timeText.setText(ViewUtils.formatTwoDigits(praiseRecord.hour) + ":"
				+ ViewUtils.formatTwoDigits(praiseRecord.minute));
		// The unread dot marks records newer than lastReadTime unless own is 1. Both branches set
		// visibility so recycled rows do not keep a stale dot.
		if (praiseRecord.praiseTime > lastReadTime && praiseRecord.own != 1) {
			holder.circleView.setVisibility(View.VISIBLE);
		} else {
			holder.circleView.setVisibility(View.GONE);
		}
		// A new listener on every bind keeps the position and record tied to this row, not the one
		// the view was built for.
		holder.userLayout.setOnClickListener(new PraiseClickListener(position,
				holder, praiseRecord));
		return convertView;
	}

	/**
	 * Caches child views and is stored as the row view's tag.
	 */
	class ViewHolder {
		private LinearLayout timeLayout;
		private ETNetworkImageView userIcon;
		private TextView nickName;
		private TextView timeText;
		private TextView dateText;
		private LinearLayout userLayout;
		private CustomCircleView circleView;
	}

	/**
	 * Keeps the list by reference and does not call notifyDataSetChanged itself.
	 */
	public void setData(ArrayList<PraiseRecord> praises, long lastReadTime,
			long contentId, String source) {
		this.praises = praises;
		this.lastReadTime = lastReadTime;
		this.contentId = contentId;
		this.source = source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	class PraiseClickListener implements View.OnClickListener {
		ViewHolder holder;
		PraiseRecord praiseRecord;
		int position;

		public PraiseClickListener(int position, ViewHolder holder,
				PraiseRecord praiseRecord) {
			this.position = position;
			this.holder = holder;
			this.praiseRecord = praiseRecord;
		}

		@Override
		public void onClick(View view) {
			if (holder != null && praiseRecord != null) {
				if (view == holder.userLayout) {
					// Hides the dot only on this view; lastReadTime is unchanged, so a rebind
					// shows it again.
					holder.circleView.setVisibility(View.GONE);
					// The label uses a one-based position, so position 0 logs "-7.2.1". contentId
					// is cast to int.
					StatisticsUtils.logEvent("icon_click", (int)contentId,
							5, 0, "-7.2." + (position + 1), "", source);
				}
			}

		}

	}

}
