/*
 * Lists related LifeItems for a category described by intent extras, with pull-to-refresh and a
 * footer loading view. Pages load on a new Thread running RelatedReadLoader. Results reach
 * MessageHandler, which runs on the main looper and alone changes items, the adapter and the
 * loading, empty and error views. RemindEvent posts from EventBus update the status of a matching
 * item and request a redraw via message 5. EventBus registration is made in onCreate and removed
 * in onDestroy.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bus.event.RemindEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LifeRelatedReadActivity extends EFragmentActivity implements View.OnClickListener {
	long adId;// 广告对象ID
	String tid;
	int moldId;
	private int index;
	private String moldName;
	private String statMark;
	Activity activity;
	ArrayList<LifeItem> items = new ArrayList<>();
	/**
	 * Only read here: after any page lands, a value of 1 shows the footer's content and any other
	 * value hides it.
	 */
	int pageNum = 1;
	private ETIconButtonTextView backButton;
	private PullToRefreshRelativeLayout refreshLayout;
	private RelativeLayout noDataLayout;
	private TextView noDataText;
	private LoadingView loadingView;
	private ListView listView;
	private LoadingViewBottom bottomLoading;
	private LifeListAdapter adapter;
	boolean isLoading = false;
	int retryCount = 0;
	int lastPosition = 0;
	/**
	 * Current page number; on a failed load past page 1 the handler steps it back by one.
	 */
	int page = 1;
	/**
	 * Code 5 (refresh only) is used as a literal in handleMessage and onEvent; code 6 (no data) is
	 * MSG_NO_DATA.
	 */
	private final int MSG_FIRST_PAGE = 1;
	private final int MSG_MORE_PAGE = 2;
	private final int MSG_LOAD_FAILED = 3;
	private final int MSG_CHECK_EXPOSURE = 4;
	private final int MSG_NO_DATA = 6;
	SyncPrefs syncManager;
	/**
	 * Built together with the activity on the main thread, so messages sent from the loader thread
	 * or from onEvent are handled on the main looper.
	 */
	MessageHandler handler = new MessageHandler();

	/**
	 * 初始化View
	 */
	private void initViews() {
		applyWindowStyle((RelativeLayout) findViewById(R.id.rl_root));
		backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		TextView titleText = findViewById(R.id.tv_title);
		titleText.setText(moldName);

		refreshLayout = findViewById(R.id.pull_to_refresh_layout);
		noDataLayout = findViewById(R.id.rl_no_data);
		noDataText = findViewById(R.id.tv_nodata);
		loadingView = findViewById(R.id.loadingView);
		listView = findViewById(R.id.lv_related);
		// 列表顶部添加1像素高的占位头部
		TextView top = new TextView(activity);
		top.setHeight(1);
		listView.addHeaderView(top);
		refreshLayout.setListView(listView);
		refreshLayout.setOnRefreshListener(new RelatedReadRefreshListener(this));
		listView.setOnScrollListener(new RelatedReadScrollListener(this));

		bottomLoading = new LoadingViewBottom(activity);
		bottomLoading.setContentVisibility(View.GONE);
		// The footer starts with its content hidden; the handler shows it when pageNum is 1.
		listView.addFooterView(bottomLoading);

		adapter = new LifeListAdapter(activity, tid, index, moldId, adId);
		listView.setAdapter(adapter);
		// The list stays hidden until the first page arrives or a message selects the empty or
		// error screen.
		listView.setVisibility(View.GONE);

		// Starts the first load as soon as the views exist.
		loadPage(page);

		ViewUtils.applyTheme(backButton, this);
		ViewUtils.applyTheme(titleText, this);
	}

	public void reportExposure() {
		try {
			// The exposure area starts below the status bar plus a 48dp title bar.
			int height = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 48.0F);
			int width = AppConfig.screenWidth;
			ETADExposureUtil.reportExposure(listView, height, width);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			exitActivity();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.life_related_read_activity);
		// Missing extras leave adId at 0 and moldId and index at -1.
		adId = getIntent().getLongExtra("ad_item_id", 0);
		tid = getIntent().getStringExtra("tid");
		moldId = getIntent().getIntExtra("mold_id", -1);
		moldName = getIntent().getStringExtra("mold_name");
		index = getIntent().getIntExtra("index", -1);
		statMark = getIntent().getStringExtra("c_m");
		syncManager = SyncPrefs.getInstance(activity);
		EventBus.getDefault().register(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(RemindEvent remindEvent) {
		try {
			// An itemId of -1 means the event refers to the item LifeDetailsActivity last resumed,
			// so that ID is matched instead. In both branches only the first matching item is
			// updated.
			if (remindEvent.itemId == -1) {
				for (int i = 0; i < items.size(); i++) {
					LifeItem lifeItem = items.get(i);
					if (lifeItem.itemId == LifeDetailsActivity.resumedAdItemId) {
						lifeItem.status = remindEvent.status;
						// The redraw is posted as message 5 so the adapter refresh runs on the
						// handler's looper.
						handler.sendEmptyMessage(5);
						break;
					}
				}
			} else {
				for (int i = 0; i < items.size(); i++) {
					LifeItem lifeItem = items.get(i);
					if (lifeItem.itemId == remindEvent.itemId) {
						lifeItem.status = remindEvent.status;
						handler.sendEmptyMessage(5);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MessageHandler extends Handler {

		private MessageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_CHECK_EXPOSURE:
					reportExposure();
					break;
				case MSG_FIRST_PAGE:
					ArrayList<LifeItem> addItems = (ArrayList<LifeItem>) msg.obj;
					// A first page, whether from the initial load or a refresh, replaces every
					// existing item.
					items.clear();
					items.addAll(addItems);
					if (refreshLayout.isRefreshing()) {
						refreshLayout.hideHeader();
					}
					loadingView.setVisibility(View.GONE);
					if (items.size() > 0) {
						noDataLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						adapter.setItems(items);
						adapter.notifyDataSetChanged();
						if (pageNum == 1) {
							bottomLoading.setContentVisibility(View.VISIBLE);
						} else {
							bottomLoading.setContentVisibility(View.GONE);
						}
					} else {
						noDataText.setText(R.string.noData);
						noDataLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					// Exposure is reported 500 ms later, after the list has had time to lay out.
					sendEmptyMessageDelayed(MSG_CHECK_EXPOSURE, 500);
					break;
				case MSG_MORE_PAGE:
					ArrayList<LifeItem> moreItems = (ArrayList<LifeItem>) msg.obj;
					// Later pages are appended with no empty check.
					items.addAll(moreItems);
					adapter.setItems(items);
					adapter.notifyDataSetChanged();
					if (pageNum == 1) {
						bottomLoading.setContentVisibility(View.VISIBLE);
					} else {
						bottomLoading.setContentVisibility(View.GONE);
					}
					break;
				case MSG_LOAD_FAILED:
					if (refreshLayout.isRefreshing()) {
						refreshLayout.hideHeader();
					}
					loadingView.setVisibility(View.GONE);
					// A failure on page 1 replaces the list with an error screen; later pages keep
					// their rows, show a toast and step page back so the next load asks for it again.
					if (page == 1) {
						noDataText.setText(R.string.getDataFailed2);
						noDataLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else {
						ViewUtils.showToast(activity, getString(R.string.load_failed));
						page--;
					}
					break;
				case 5:
					adapter.notifyDataSetChanged();
					break;
				case MSG_NO_DATA:
					if (refreshLayout.isRefreshing()) {
						refreshLayout.hideHeader();
					}
					loadingView.setVisibility(View.GONE);
					noDataText.setText(R.string.noData);
					noDataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// statMark + "" turns a missing c_m extra into the text "null"; any exception from the
			// statistics call is ignored.
			StatisticsUtil.logEventWithMark("page_view", -2, 12, 0, "", "", statMark + "");
		} catch (Exception e) {
		}
	}


	final void loadPage(int page) {
		// Each call runs RelatedReadLoader for the given page on a new thread, which receives this
		// activity.
		new Thread(new RelatedReadLoader(this, page)).start();
	}

}
