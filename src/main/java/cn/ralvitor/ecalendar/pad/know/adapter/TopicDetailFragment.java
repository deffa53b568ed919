/*
 * Shows the paged comment list for one item inside a header pager. onCreate reads the item id from
 * the arguments, builds the list, footer and empty view, and then asks CommentNetUnit for page 1.
 * Results arrive as messages that handlerMessage turns into list changes: a refresh replaces the
 * comments, a load-more appends them, and an error clears them only when page 1 failed. The
 * comments list is owned here and handed to CommentAdapter on every rebind. bindPager and
 * setDetail may arrive before or after onCreate; each stores its value and applies it once the
 * views exist.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsItemDetailsBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowCommentItemBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowCommentResultBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.HeaderPagerView;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.InnerListView;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.PagerBindListener;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.ScrollableChild;
import cn.ralvitor.ecalendar.pad.know.net.CommentNetUnit;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailFragment extends Fragment
		implements View.OnClickListener, PagerBindListener, MessageHandlerCallback {

	protected Activity activity;
	protected View rootView;

	protected HeaderPagerView listConfig;
	protected int mIndex;
	protected InnerListView listView;
	private CommentNetUnit detailApi;
	private KnowArtsItemDetailsBean detail;
	public CommentAdapter adapter;

	/**
	 * Owned by this fragment and passed to the adapter by every bindAdapter call. It is cleared on
	 * a refresh or a first-page error and appended to on load-more.
	 */
	private ArrayList<KnowCommentItemBean> comments = new ArrayList<>();

	/**
	 * Stays -1 when there are no arguments; a Bundle that lacks the key yields 0 instead.
	 */
	private long itemId = -1;
	boolean loading = false;
	/**
	 * Holds the page the server last reported. It starts at 1 so onCreate requests the first page,
	 * and a first-page error resets it to 0.
	 */
	int pageIndex = 1;
	int totalPage;
	int listSize = 0;
	int pendingCount = 0;

	LoadingViewBottom loadingBottom;
	private LinearLayout noDataLayout;
	private View noDataView;
	private TextView noDataText;
	private LoadingView loadingView;
	/**
	 * Message codes for handlerMessage: 1 replaces the list, 2 reports a failed load whose obj is
	 * the page index, and 3 appends a page.
	 */
	private final int msgRefresh = 1;
	private final int msgError = 2;
	private final int msgLoadMore = 3;
	/**
	 * Built with this fragment as its MessageHandlerCallback, so its messages are processed in
	 * handlerMessage.
	 */
	WeakHandler pageHelper = new WeakHandler(this);
	private int statusBarHeight = 0;
	/**
	 * Becomes true only at the end of onCreate, so a setDetail call made earlier stores the detail
	 * and defers the padding until onCreate calls adjustListPadding itself.
	 */
	private boolean dataReady = false;


	private void loadArguments() {
		Bundle args = getArguments();
		if (args != null) {
			itemId = args.getLong("item_id");
		}
	}

	/**
	 * Needs initViews to have created noDataLayout. It shows the layout when no comments are held
	 * and hides it otherwise.
	 */
	final void updateNoDataView() {
		if (comments.size() <= 0) {
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			noDataLayout.setVisibility(View.GONE);
		}
	}

	private void adjustListPadding() {
		// Both the detail and the built views are required, so this runs only after setDetail and
		// onCreate have both happened, whichever comes last.
		if (detail == null || !dataReady) {
			return;
		}
		JSONObject jo = new JSONObject();
		try {
			jo.put("topic_id", detail.data.id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (getListController() != null) {
			// Uses the same height as the empty view. For example, screenHeight 1920 with
			// dip2px(147) giving 294 and a 50 px status bar yields 1576.
			int padding = AppConfig.screenHeight - ViewUtils.dip2px(activity, 135 + 12) - ViewUtils.getStatusBarHeight(activity);
			if (detail != null && detail.data.trade != null) {
				// A buy_status of 1 adds 53 dp. If dip2px(53) gives 106, the 1576 above becomes
				// 1682.
				if (detail.data.trade.buy_status == 1) {
					padding = padding + ViewUtils.dip2px(activity, 53);
				}
			}
			getListController().onInnerScrolled(padding, 0);
		}
	}

	/**
	 * The first call creates the adapter with itemId, so loadArguments must run before it. Later
	 * calls only pass the same list again and notify the adapter.
	 */
	private void bindAdapter() {
		if (adapter == null) {
			adapter = new CommentAdapter(activity, itemId);
			adapter.setListener(new CommentListCallback(this));
			adapter.setComments(comments);
			listView.setAdapter(adapter);
		} else {
			adapter.setComments(comments);
			adapter.notifyDataSetChanged();
		}
	}

	// 加载评论
	final void loadComments(final int index) {
		// Needs detailApi to exist already, which is why onCreate creates it before the first
		// request.
		loading = true;
		detailApi.loadComments(activity, index, itemId, new CommentLoadCallback(this));
	}

	public void scheduleListLayout() {
		pageHelper.postDelayed(new CommentLoadRetryTask(this), 500);
	}

	public ScrollableChild getListController() {
		return listView;
	}

	protected void initViews() {
		listView = (InnerListView) rootView.findViewById(R.id.listView);
		// listConfig and mIndex come from any earlier bindPager call; otherwise they are still
		// null and 0 here.
		listView.bindPager(listConfig, mIndex);
		listView.setOnScrollListener(new CommentScrollListener(this));

		loadingBottom = new LoadingViewBottom(activity);
		loadingBottom.setContentVisibility(View.GONE);
		listView.addFooterView(loadingBottom);

		noDataView = LayoutInflater.from(activity).inflate(R.layout.view_know_topic_comment_nodata, null);
		RelativeLayout rl_ditu = (RelativeLayout) noDataView.findViewById(R.id.rl_root);
		// The empty view fills the screen below 147 dp of chrome and the status bar, matching the
		// padding formula in adjustListPadding.
		int nDataViewHeight = AppConfig.screenHeight - ViewUtils.dip2px(activity, 135 + 12) - ViewUtils.getStatusBarHeight(activity);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_ditu.getLayoutParams();
		layoutParams.height = nDataViewHeight;
		noDataLayout = (LinearLayout) noDataView.findViewById(R.id.ll_no_data);
		noDataLayout.setOnClickListener(this);
		noDataText = (TextView) noDataView.findViewById(R.id.tv_nodata);
		loadingView = (LoadingView) noDataView.findViewById(R.id.loadingView);
		// The spinner stays until the first refresh or error message hides it.
		loadingView.showLoading();

		if (getListController() != null) {
			getListController().setCustomEmptyView(noDataView);
			// The controller receives the same screen-based height before any data has loaded.
			getListController().onInnerScrolled(nDataViewHeight, 0);
		}

		// Attaches the adapter while the list is still empty, so later results only need a rebind.
		bindAdapter();
	}

	public void refreshComments() {
		loadComments(1);
	}

	protected void reportExposure() {
		try {
			// The top bound is the status bar plus 86 dp, and the value passed as statusHeight is
			// the full screen height.
			int navHeight = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 86);
			int statusHeight = AppConfig.screenHeight;
			ETADExposureUtil.reportExposure(listView, navHeight, statusHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Messages that arrive after the fragment is detached are dropped and touch no views.
		if (isDetached()) {
			return;
		}
		switch (msg.what) {
			case msgRefresh:
				loadingView.hideLoading();
				comments.clear();
				KnowCommentResultBean crbc = (KnowCommentResultBean) msg.obj;
				if (crbc != null && crbc.data != null) {
					totalPage = crbc.data.total_page;
					pageIndex = crbc.data.page_index;
					// The footer shows only while pages remain: total_page 3 with page_index 1
					// shows it, and page_index 3 hides it.
					loadingBottom.setContentVisibility(totalPage > pageIndex ? View.VISIBLE : View.GONE);
					if (crbc.data != null && crbc.data.content.size() > 0) {
						comments.addAll(crbc.data.content);
					}
				}
				updateNoDataView();
				bindAdapter();

				// Only a refresh posts CommentLoadTask 500 ms later; load-more and error messages
				// do not.
				pageHelper.postDelayed(new CommentLoadTask(this), 500);
				break;
			case msgError:
				loadingView.hideLoading();
				int currentIndex = (int) msg.obj;
				// Only a failed first page wipes the list and resets paging to 0 of 0. A failed
				// later page keeps what is already loaded.
				if (currentIndex == 1) {
					comments.clear();
					pageIndex = 0;
					totalPage = 0;
					bindAdapter();
				}
				updateNoDataView();
				// The footer is hidden after any failure, so no further page is offered until a
				// new load succeeds.
				loadingBottom.setContentVisibility(View.GONE);
				break;
			// Works like a refresh, except the page is appended to the existing comments and no
			// follow-up task is posted.
			case msgLoadMore:
				KnowCommentResultBean listLoadContainerBean = (KnowCommentResultBean) msg.obj;
				if (listLoadContainerBean != null && listLoadContainerBean.data != null) {
					totalPage = listLoadContainerBean.data.total_page;
					pageIndex = listLoadContainerBean.data.page_index;
					loadingBottom.setContentVisibility(totalPage > pageIndex ? View.VISIBLE : View.GONE);
					if (listLoadContainerBean.data != null && listLoadContainerBean.data.content.size() > 0) {
						comments.addAll(listLoadContainerBean.data.content);
					}
				}
				updateNoDataView();
				bindAdapter();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the empty-state layout retries page 1 and shows the spinner in its place until a
		// result arrives.
		if (v == noDataLayout) {
			loading = true;
			noDataLayout.setVisibility(View.GONE);
			loadingView.showLoading();
			loadComments(1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The view is inflated once without a parent and reused by onCreateView, so the list and
		// its data survive view re-creation.
		rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_know_topic_detail, null);
		statusBarHeight = ViewUtils.getStatusBarHeight(activity.getApplicationContext());
		loadArguments();
		initViews();
		detailApi = new CommentNetUnit();
		// pageIndex still holds its initial 1 here.
		loadComments(pageIndex);
		dataReady = true;
		// Runs after dataReady is set, so a detail stored by an earlier setDetail call is applied
		// now.
		adjustListPadding();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can have only one parent, so the cached rootView is removed from its old
		// container before it is returned again.
		if (rootView != null && rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Stores the id under "item_id", the key loadArguments reads back during onCreate.
	 */
	public static TopicDetailFragment newInstance(long itemId) {
		TopicDetailFragment fragment = new TopicDetailFragment();
		Bundle args = new Bundle();
		args.putLong("item_id", itemId);
		fragment.setArguments(args);
		return fragment;
	}

	public void setDetail(KnowArtsItemDetailsBean detail) {
		this.detail = detail;
		adjustListPadding();
	}

	@Override
	public void bindPager(HeaderPagerView config, int index) {
		// A repeat of the same pager and index is ignored. Otherwise the values are kept and
		// forwarded to the list if initViews has already created it.
		if (config == listConfig && index == mIndex) {
			return;
		}
		this.listConfig = config;
		this.mIndex = index;
		if (getListController() != null) {
			getListController().bindPager(listConfig, mIndex);
		}
	}


}
