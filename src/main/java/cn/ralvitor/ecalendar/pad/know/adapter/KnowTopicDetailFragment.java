/*
 * A support Fragment that lists a topic's article sections in an InnerListView, which can be bound
 * to a HeaderPagerView. onCreate inflates the layout once, reads item_id, builds the list with a
 * loading footer and a filler view, and creates the TopicSectionsNetUnit whose listener is
 * TopicLoadCallback. Details arrive through setDetailBean, and further pages arrive as message 3
 * from that callback's onAbort. Both paths reach handlerMessage through uiHandler, which fills the
 * shared sections list, sets the page fields and footer, resizes the filler and refreshes the
 * adapter. TopicScrollListener reads and writes the package-level scroll, paging and loading
 * fields to request the next page.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleTradeBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsItemDetailsBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowTopicSectionsBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.PagingBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.HeaderPagerView;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.InnerListView;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.PagerBindListener;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.ScrollableChild;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.know.net.TopicSectionsNetUnit;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class KnowTopicDetailFragment extends Fragment 
implements View.OnClickListener, PagerBindListener, MessageHandlerCallback {

	protected Activity activity;

	/**
	 * Created once in onCreate and returned again by every onCreateView call.
	 */
	protected View rootView;
	protected InnerListView listView;

	/**
	 * Shown while more pages remain. TopicScrollListener, TopicLoadCallback and handlerMessage all
	 * toggle it.
	 */
	LoadingViewBottom loadingFooter;

	private View noSectionsView;
	private LinearLayout noSectionsLayout;

	public ArticleListAdapter adapter;
	/**
	 * Accumulates every loaded page. Only a detail message clears it, and the adapter is handed
	 * this same list reference.
	 */
	private ArrayList<ArticleBean> sections = new ArrayList<ArticleBean>();

	private TopicSectionsNetUnit dataRequest;

	private KnowArtsItemDetailsBean detailBean;

	/**
	 * pageIndex is the last loaded page and totalPage the page count. They are set from detail
	 * data, page data and TopicLoadCallback.onMerge, and the footer hides once pageIndex >=
	 * totalPage.
	 */
	int pageIndex;
	int totalPage;
	/**
	 * Stays -1 only if no arguments are set. It is passed to the adapter and to each page request.
	 */
	private long itemId = -1;
	private final int detailMessage = 1;
	private final int refreshMessage = 2;
	/**
	 * Message codes for handlerMessage; sectionsMessage must equal the literal 3 posted by
	 * TopicLoadCallback.onAbort.
	 */
	private final int sectionsMessage = 3;

	/**
	 * Status bar height in pixels, added to the content height in updateEmptyView.
	 */
	private int headerHeight = 0;

	int firstVisibleItem;
	/**
	 * Written by TopicScrollListener; lastVisibleItem is one past the last visible position.
	 */
	int lastVisibleItem;
	/**
	 * Set by loadPage and cleared by TopicLoadCallback; while true, a scroll stop requests no
	 * further page.
	 */
	boolean loading = false;
	protected int mIndex;
	protected HeaderPagerView sectionSource;

	/**
	 * Built with this fragment as its MessageHandlerCallback; the what codes posted here match the
	 * cases in handlerMessage.
	 */
	WeakHandler uiHandler = new WeakHandler(this);

	private void readArguments() {
		Bundle args = getArguments();
		if (args != null) {
			// Bundle.getLong gives 0 when the key is absent, so arguments without item_id leave
			// itemId at 0, not -1.
			itemId = args.getLong("item_id");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Inflated with no parent so the same view can be returned from onCreateView again.
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.fragment_know_topic_detail, null);
		headerHeight = ViewUtils.getStatusBarHeight(activity
				.getApplicationContext());
		// The order matters: itemId must be read before initListView creates the adapter with it.
		readArguments();
		initListView();
		initDataRequest();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView != null) {
			// A view can have only one parent, so it is detached from the previous container
			// before being returned for reattachment.
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		return rootView;
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();

	}

	public static KnowTopicDetailFragment newInstance(long itemId) {
		KnowTopicDetailFragment f = new KnowTopicDetailFragment();

		Bundle args = new Bundle();

		// Kept in the arguments Bundle, which the framework restores when the fragment is
		// recreated.
		args.putLong("item_id", itemId);
		f.setArguments(args);

		return f;
	}

	public void setDetailBean(KnowArtsItemDetailsBean bean) {
		detailBean = bean;
		// The list update is deferred to handlerMessage, which clears the sections and loads the
		// detail's first page.
		uiHandler.obtainMessage(detailMessage, bean).sendToTarget();
	}

	@Override
	public void bindPager(HeaderPagerView view, int mIndex) {
		// Rebinding the same pager and index is skipped.
		if (view == sectionSource && mIndex == this.mIndex) {
			return;
		}
		sectionSource = view;
		this.mIndex = mIndex;
		// Before onCreate the list is null, so the values are only stored and initListView binds
		// them later.
		if (getListView() != null) {
			getListView().bindPager(sectionSource, mIndex);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	private void initDataRequest() {
		dataRequest = new TopicSectionsNetUnit();
		dataRequest.setListener(new TopicLoadCallback(this));
	}

	@Override
	public void onClick(View v) {

	}

	// 列表内容不足一屏时，用空白视图补足剩余高度
	private void updateEmptyView() {
		boolean hasTrusteeship = false;

		if (detailBean != null && detailBean.data != null) {
			ArticleTradeBean tradeBean = detailBean.data.trade;
			// Only buy_status 1 counts as having trusteeship.
			if (tradeBean != null && tradeBean.buy_status == 1) {
				hasTrusteeship = true;
			}
		}

		// Estimated content height. At density 2 with a 50 px status bar and 3 sections: 240*3 +
		// 50 + 252 = 1022 px, and 1128 px once the 106 px added without trusteeship is included.
		int height = ViewUtils.dip2px(activity, 120f) * sections.size()
				+ (headerHeight + ViewUtils.dip2px(activity, 126f));

		if (!hasTrusteeship) {
			height += ViewUtils.dip2px(activity, 53f);
		}

		int displayHeight = AppConfig.screenHeight;

		// On a 1920 px screen, the 1128 px example leaves a 792 px filler; taller content
		// collapses the filler to 0.
		if (displayHeight > height) {
			noSectionsView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, displayHeight - height));
			// An empty list turns the filler white and shows the no-sections message; otherwise
			// the filler is transparent.
			if (sections.size() <= 0) {
				noSectionsView.setBackgroundColor(getResources().getColor(
						R.color.white));
				noSectionsLayout.setVisibility(View.VISIBLE);
			} else {
				noSectionsView.setBackgroundColor(getResources().getColor(
						R.color.trans));
				noSectionsLayout.setVisibility(View.GONE);
			}
		} else {
			noSectionsLayout.setVisibility(View.GONE);
			noSectionsView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 0));
		}
	}

	private void refreshAdapter() {
		// The first call, from initListView, creates the adapter with itemId; later calls hand
		// over the same sections list and notify.
		if (adapter == null) {
			adapter = new ArticleListAdapter(activity, itemId);
			adapter.setArticles(sections);
			listView.setAdapter(adapter);
		} else {
			adapter.setArticles(sections);
			adapter.notifyDataSetChanged();
		}
	}

	final void loadPage(int index) {
		// Set before the request so scroll stops skip new requests until TopicLoadCallback clears
		// the flag.
		loading = true;
		dataRequest.loadTopicSections(activity, index, itemId);
	}

	public void postRefresh() {
		uiHandler.postDelayed(new TopicExposureTask(this), 500);
	}

	public ScrollableChild getListView() {
		return listView;
	}

	protected void initListView() {
		listView = (InnerListView) rootView.findViewById(R.id.listView);
		// sectionSource is still null here unless bindPager ran before onCreate.
		listView.bindPager(sectionSource, mIndex);
		listView.setOnScrollListener(new TopicScrollListener(this));

		loadingFooter = new LoadingViewBottom(activity);
		loadingFooter.setContentVisibility(View.GONE);
		listView.addFooterView(loadingFooter);

		noSectionsView = LayoutInflater.from(activity).inflate(
				R.layout.view_know_topic_no_sections, null);
		noSectionsView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 0));
		noSectionsLayout = (LinearLayout) noSectionsView
				.findViewById(R.id.ll_no_sections);
		noSectionsLayout.setVisibility(View.GONE);

		// Screen height minus 94dp and the status bar: at density 2 with a 50 px status bar, 1920
		// - 188 - 50 = 1682 px.
		int emptyViewHeight = AppConfig.screenHeight
				- ViewUtils.dip2px(activity, 94f)
				- ViewUtils.getStatusBarHeight(activity);
		if (getListView() != null) {
			getListView().setCustomEmptyView(noSectionsView);
			getListView().onInnerScrolled(emptyViewHeight, 0);
		}

		refreshAdapter();
	}

	protected void reportExposure() {
		try {
			// Top offset for exposure counting: the status bar plus 86dp.
			int headerHeight = ViewUtils.getStatusBarHeight(activity)
					+ ViewUtils.dip2px(activity, 86f);
			int scrollHeight = AppConfig.screenHeight;
			ETADExposureUtil.reportExposure(listView, headerHeight,
					scrollHeight);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Messages that arrive while the fragment is detached, or after it is removed, are dropped.
		if (isAdded()) {
			switch (msg.what) {
			case detailMessage:
				// Clearing first makes new details replace every loaded page; a null bean leaves
				// the list empty.
				sections.clear();
				KnowArtsItemDetailsBean bean = (KnowArtsItemDetailsBean) msg.obj;
				if (bean != null && bean.data != null) {
					detailBean = bean;

					PagingBean data = bean.data.arts;
					// Paging comes from bean.data.arts, which is read without a null check.
					totalPage = data.total_page;
					pageIndex = data.page_index;
					loadingFooter
							.setContentVisibility(totalPage <= pageIndex ? View.GONE
									: View.VISIBLE);
					if (bean.data.arts.content.size() > 0) {
						sections.addAll(bean.data.arts.content);
					}
				}

				updateEmptyView();
				refreshAdapter();
				// Exposure is reported 500 ms later.
				uiHandler.postDelayed(new TopicExposureTask(this), 500);
				break;
			// Page results are appended without clearing, so pages accumulate in load order.
			case sectionsMessage:
				KnowTopicSectionsBean topicsBean = (KnowTopicSectionsBean) msg.obj;
				if (topicsBean != null && topicsBean.data != null) {
					KnowTopicSectionsBean.TopicSectionsData sectionsData = topicsBean.data;
					totalPage = sectionsData.total_page;
					pageIndex = sectionsData.page_index;
					loadingFooter
							.setContentVisibility(totalPage <= pageIndex ? View.GONE
									: View.VISIBLE);
					if (topicsBean.data != null
							&& topicsBean.data.content.size() > 0) {
						sections.addAll(topicsBean.data.content);
					}
				}
				updateEmptyView();
				refreshAdapter();
			default:
				break;
			}
		}
	}

}
