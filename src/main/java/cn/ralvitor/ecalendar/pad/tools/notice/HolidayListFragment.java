/*
 * Lists national holidays loaded through HolidayManager. onCreate loads the data and inflates the
 * view once, and onCreateView hands back that same view each time. When there are no holidays,
 * only the empty layout is shown. Otherwise HolidayAdapter draws one row per holiday, with a year
 * header, date, weekday, name and optional holiday, day-count and tiaoxiu lines.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.BaseFragment2;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.NationalHolidayBean;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class HolidayListFragment extends BaseFragment2 {

	private View rootView;
	private LinearLayout emptyView;
	private ListView listView;
	/**
	 * Replaced by whatever loadNationalHolidays returns, which may be null. initView checks for
	 * that.
	 */
	private ArrayList<NationalHolidayBean> holidays = new ArrayList<>();

	public static HolidayListFragment newInstance() {
		return new HolidayListFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The load must run before initView, because initView decides from holidays whether to
		// show the list or the empty layout.
		loadHolidays();
		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is reused across onCreateView calls, so it is removed from its old parent
		// first. Android throws IllegalStateException when a view that already has a parent is
		// added again.
		if (rootView != null && rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	private void loadHolidays() {
		holidays = HolidayManager.loadNationalHolidays(getActivity());
	}

	private void initView() {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_holiday_list, null);
		emptyView = (LinearLayout) rootView.findViewById(R.id.ll_empty);
		listView = (ListView) rootView.findViewById(R.id.listview);

		// With no holidays the adapter is never set, and the list stays hidden.
		if (holidays == null || holidays.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			HolidayAdapter adapter = new HolidayAdapter();
			listView.setAdapter(adapter);
		}
	}

	class HolidayAdapter extends BaseAdapter {

		/**
		 * This holder is shared by all rows and is overwritten on every getView call, so it is
		 * valid only within a single call.
		 */
		ViewHolder holder;

		@Override
		public int getCount() {
			return holidays.size();
		}

		@Override
		public Object getItem(int position) {
			return holidays.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row inflates its views and stores the holder as the tag. A recycled row takes
			// the holder back from its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_holiday_item, null);
				holder = new ViewHolder();
				holder.headLayout = (LinearLayout) convertView.findViewById(R.id.ll_head);
				holder.yearView = (TextView) convertView.findViewById(R.id.tv_head_year);
				holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
				holder.weekdayView = (TextView) convertView.findViewById(R.id.tv_weekday);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.fangjiaView = (TextView) convertView.findViewById(R.id.tv_fangjia);
				holder.totalDaysView = (TextView) convertView.findViewById(R.id.tv_total_days);
				holder.tiaoxiuView = (TextView) convertView.findViewById(R.id.tv_tiaoxiu);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			NationalHolidayBean bean = (NationalHolidayBean) getItem(position);
			// Recycled rows can carry a visible header, so each row sets the header visibility
			// either way.
			if(bean.ifInSameYear){
				holder.headLayout.setVisibility(View.GONE);
			}else{
				holder.headLayout.setVisibility(View.VISIBLE);
				holder.yearView.setText(bean.y + getString(R.string.str_year));
			}
			holder.dateView.setText(bean.dateStr);
			holder.weekdayView.setText(bean.weekStr);
			holder.nameView.setText(bean.name);
			// An empty fangjiaStr still shows the label, with the fixed text in place of a value.
			if(TextUtils.isEmpty(bean.fangjiaStr)){
				holder.fangjiaView.setText("假期：无");
			}else{
				holder.fangjiaView.setText("假期：" + bean.fangjiaStr);
			}
			
			// A totalDays of 0 hides the count, and any other value shows it as "共N天".
			if(bean.totalDays == 0){
				holder.totalDaysView.setVisibility(View.GONE);
			}else{
				holder.totalDaysView.setVisibility(View.VISIBLE);
				holder.totalDaysView.setText("共" + bean.totalDays + "天");
			}
			
			// The tiaoxiu line appears only when tiaoxiuStr is not empty.
			if(TextUtils.isEmpty(bean.tiaoxiuStr)){
				holder.tiaoxiuView.setVisibility(View.GONE);
			}else{
				holder.tiaoxiuView.setVisibility(View.VISIBLE);
				holder.tiaoxiuView.setText("调休：" + bean.tiaoxiuStr);
			}
			return convertView;
		}

		class ViewHolder {
			LinearLayout headLayout;
			TextView yearView;
			TextView dateView;
			TextView weekdayView;
			TextView nameView;
			TextView fangjiaView;
			TextView totalDaysView;
			TextView tiaoxiuView;
		}

	}

}
