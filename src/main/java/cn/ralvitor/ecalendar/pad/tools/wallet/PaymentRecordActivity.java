/*
 * Shows the user's wallet payment records as a paged list. onCreate builds the list with a footer
 * loading view, creates a PaymentRecordLoader tied to recordList and a RecordLoadCallback, and
 * requests page 1. RecordScrollListener raises page and calls requestPage near the end of the
 * list, RetryListener resets it to 1, and the callback refreshes the adapter and footer. These
 * helpers read and write page, loading, lastVisibleIndex and the views through package-level
 * fields.
 */
package cn.ralvitor.ecalendar.pad.tools.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.WalletPaymentRecordListBean;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.padcalendar.R;

import java.text.SimpleDateFormat;

public class PaymentRecordActivity extends EFragmentActivity implements View.OnClickListener {

	ETBaseListView listView;
	LoadingViewBottom bottomLoadingView;
	LoadingView loadingView;
	/**
	 * Created once and never reassigned here. The loader and the adapter share this instance, so
	 * results reach the list by changing its contents in place.
	 */
	WalletPaymentRecordListBean recordList = new WalletPaymentRecordListBean();
	private RecordAdapter adapter;
	private PaymentRecordLoader loader;
	/**
	 * Page number passed to the loader, starting at 1.
	 */
	int page = 1;
	/**
	 * Checked by RecordScrollListener so it does not request another page while this is set.
	 */
	boolean loading = false;
	int lastVisibleIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_record);
		initViews();
		initLoader();
		requestPage();
	}

	/**
	 * Loads whatever page currently holds, so callers set page first.
	 */
	final void requestPage() {
		loader.loadPage(page);
	}

	private void initLoader() {
		loader = new PaymentRecordLoader(this, recordList, new RecordLoadCallback(this));
	}

	private void initViews() {
		applyWindowStyle((ViewGroup) findViewById(R.id.ll_root));
		findViewById(R.id.tv_back).setOnClickListener(this);

		listView = (ETBaseListView) findViewById(R.id.lv_record);
		bottomLoadingView = new LoadingViewBottom(this);
		listView.addFooterView(bottomLoadingView);
		// The footer stays attached, but its content is hidden until a response reports more
		// pages.
		bottomLoadingView.setContentVisibility(View.GONE);
		listView.setOnScrollListener(new RecordScrollListener(this));

		loadingView = (LoadingView) findViewById(R.id.loading);
		loadingView.showLoading();
	}

	/**
	 * The adapter is created on the first successful load and is only notified after that.
	 */
	final void refreshList() {
		if (adapter == null) {
			adapter = new RecordAdapter();
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				exitActivity();
				break;
		}
	}

	private class RecordAdapter extends BaseAdapter {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

		@Override
		public int getCount() {
			// Guards only against a null recordList; data and its list are read directly.
			return recordList == null ? 0 : recordList.data.list.size();
		}

		@Override
		public Object getItem(int position) {
			return recordList.data.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(PaymentRecordActivity.this).inflate(R.layout.view_item_payment_record, null);
				holder = new RecordViewHolder();
				holder.orderIdView = (TextView) convertView.findViewById(R.id.tv_order_id);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
				convertView.setTag(holder);
			} else {
				holder = (RecordViewHolder) convertView.getTag();
			}

			WalletPaymentRecordListBean.List item = (WalletPaymentRecordListBean.List) getItem(position);
			holder.orderIdView.setText(getString(R.string.order_id_, item.trade_no));
			// create_time goes through Long.valueOf, and SimpleDateFormat treats the resulting
			// number as milliseconds since the epoch.
			holder.timeView.setText(dateFormat.format(Long.valueOf(item.create_time)));
			holder.titleView.setText(item.title);

			// Status 1 shows the amount with a plus sign; every other status is shown as money
			// spent.
			if (item.status == 1) {
				holder.moneyView.setTextColor(getResources().getColor(R.color.color_e04d31));
				holder.moneyView.setText("+" + item.amount);
			} else {
				// Starts at 1 so an amount that fails to parse counts as non-zero: "abc" prints as
				// "-abc", while "0.00" parses to 0 and shows the free string.
				float amount = 1;
				try {
					amount = Float.parseFloat(item.amount);
				} catch (Exception e) {
				}

				if (amount == 0) {
					holder.moneyView.setTextColor(getResources().getColor(R.color.color_17b826));
					holder.moneyView.setText(R.string.free);
				} else {
					holder.moneyView.setTextColor(getResources().getColor(R.color.color_587cc1));
					holder.moneyView.setText("-" + item.amount);
				}
			}

			return convertView;
		}

		class RecordViewHolder {
			TextView moneyView;
			TextView titleView;
			TextView timeView;
			TextView orderIdView;
		}
	}
}
