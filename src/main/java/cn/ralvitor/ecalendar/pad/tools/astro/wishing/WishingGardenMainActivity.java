/*
 * Hosts the wish head view and a paged wish list stacked inside a WishVerticalPagerView. onCreate
 * registers for EventBus, builds the views and starts FetchWishThread and FetchPageThread for the
 * head data and page 1. MainHandler applies UI changes on the main thread, keyed by the type
 * constants. onEvent turns wish events into handler messages, reloads or queues. Wishes added
 * while this screen is away collect in pendingItems and reach the head view in onResume.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 许愿樹主Activity
 */
public class WishingGardenMainActivity extends EFragmentActivity implements View.OnClickListener {
	Activity activity;
	WishHeadView2 headView;
	WishListView mainListView;
	RelativeLayout titleLayout;
	ImageView backToTopView;
	WishVerticalPagerView pagerView;
	/**
	 * Updated from each page response's newWishCreateTime.
	 */
	long nextCursor;
	
	private ETIconButtonTextView backButton;
	ETIconButtonTextView shareButton;
	WishingRecommendManager shareHelper;
	
	/**
	 * Handler codes. typeAll merges a page into the list, typeFriend binds head data, typeMine
	 * hides the list footer, typeUpdate shows a network error, typeAdd adds to the head,
	 * typeDelete updates a head wish and typeRemove removes one.
	 */
	private final int typeAll = 1;
	private final int typeMine = 3;
	private final int typeFriend = 2;
	private final int typeAdd = 5;
	private final int typeUpdate = 4;
	private final int typeDelete = 6;
	private final int typeRemove = 7;

	MainHandler handler = new MainHandler();
	/**
	 * Accumulates wishes across pages; a page-1 response clears it first.
	 */
	private WishPageResponse wishPageData = new WishPageResponse();
	WishListResponse wishHeadData;
    int statusBarHeight = 0;
    /**
     * Set by add events and cleared either by onResume after flushing or by a refresh.
     */
    private boolean hasPendingChanges = false;
	
	// loading
	boolean isLoading = false;
	private boolean hasMore = true;
	/**
	 * Newest first, because each added wish is inserted at index 0.
	 */
	private ArrayList<WishData> pendingItems = new ArrayList<WishData>();

	@Override
	protected void onExit() {
		super.onExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 256 with RESULT_OK manures the selected wish.
		if (resultCode == RESULT_OK && requestCode == 256) {
			if (headView != null)
				headView.manureSelectedWish();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		RelativeLayout root = (RelativeLayout) findViewById(R.id.rl_root);
		// With the base activity's statusBarPending flag, the title and root get the screen width
		// and a height of status bar + 46 dp, e.g. 50 + 92 = 142 px at density 2.
		if (this.statusBarPending) {
			android.widget.RelativeLayout.LayoutParams lp =
					new android.widget.RelativeLayout.LayoutParams(AppConfig.screenWidth, statusBarHeight + ViewUtils.dip2px(activity, 46.f));
			titleLayout.setLayoutParams(lp);
			root.setLayoutParams(lp);
		}
		
		applyFitsSystemWindows(titleLayout);
		
		backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		shareButton = (ETIconButtonTextView) findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		backToTopView = (ImageView) findViewById(R.id.iv_backToTop);
		backToTopView.setOnClickListener(this);
		
		pagerView = (WishVerticalPagerView) findViewById(R.id.wish_vertical);
		// The same flag makes the pager subtract the status bar height from its scroll range and
		// list height.
		pagerView.setNeedSetRootViewProperty(this.statusBarPending);
		headView = new WishHeadView2(activity, this.statusBarPending);
		headView.setListener(new MainViewListener(this));
		
		// The pager finds its two children only by these tags during measure and layout.
		headView.getHeaderView().getRootView().setTag("MainHead");
		pagerView.addView(headView.getHeaderView());
		mainListView = new WishListView(activity);
		mainListView.setListener(new PageChangeListener(this));
		mainListView.getRootView().getRootView().setTag("MainList");
		pagerView.addView(mainListView.getRootView(), new android.view.ViewGroup.LayoutParams(-1, -1));
		// Lets the pager query isAtTop and toggle list scrolling during gestures.
		pagerView.setWishMainListView(mainListView);
		pagerView.setScrollOnListener(new PagerScrollListener(this));
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        if (v == backButton) {
        	exitActivity();
        } else if (v == shareButton) {
        	if (headView != null) {
        		WishData wish = headView.getSelectedWish();
        		if (wish != null){
        			shareHelper.showShareDialog(activity, wish, 0);
        		}
        		
        		// Reported even when no wish is selected and nothing is shared.
        		StatisticsUtil.reportEvent("click", -2001L, 5, 0, "", "");
        	}
        }else if (v == backToTopView) {
            // Ignored while the list is loading; otherwise the list, the pager and the button
            // visibility all reset together.
            if (mainListView.isLoading()){
                return;
            }
            mainListView.scrollToTop();
            if (pagerView != null){
                pagerView.snapToScreen(0);
            }
            backToTopView.setVisibility(View.GONE);
        } 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_wishing_garden_main);
		EventBus.getDefault().register(this);
		
		shareHelper = new WishingRecommendManager(activity);
		statusBarHeight = ViewUtils.getStatusBarHeight(getApplicationContext());
		initViews();
		
		// Head data and page 1 are requested on separate threads that run concurrently.
		this.fetchData(false);
		this.loadPage(false, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate so this activity stops receiving events after
		// destruction.
		EventBus.getDefault().unregister(this);
	}

    public void onEvent(WishEvent event) {
		if (event != null) {
			if (event.type == WishEvent.TYPE_ADD) {
				hasPendingChanges = true;
				if (event.wish != null){
					pendingItems.add(0, event.wish);
				}
			} else if (event.type == WishEvent.TYPE_REFRESH) {
			    fetchData(true);
			    // hasMore is reset before loadPage so the reload is not blocked by a previous
			    // final page; queued wishes are then discarded.
			    hasMore = true;
			    loadPage(true, 1);
			    if (hasPendingChanges){
			        hasPendingChanges = false;
			        pendingItems.clear();
			    }
			} else if (event.type == WishEvent.TYPE_UPDATE) {
				if (event.wish != null) {
					// Handled as typeAdd, which adds the wish to the head view.
					handler.obtainMessage(typeAdd, event.wish).sendToTarget();
				}
				
				if (wishPageData != null && wishPageData.wishes != null && event.wish != null) {
					for (int i = 0; i < wishPageData.wishes.size(); i++) {
						WishData wish = wishPageData.wishes.get(i);
						if (wish.wishId == event.wish.wishId) {
							WishData.updateFrom(wish, event.wish);
							// The message carries no response, so handleMessage skips the merge
							// and only restarts or cancels the list's auto scroll.
							handler.sendEmptyMessage(typeAll);
							break;
						}
					}
				}
				
				if (hasPendingChanges){
			        for (int i = 0; i < pendingItems.size(); i++){
			            WishData wish = pendingItems.get(i);
			            if (wish.wishId == event.wish.wishId){
			                // Queued copies are refreshed so onResume hands the head view current
			                // data.
			                wish.selectedForManure = false;
			                WishData.updateFrom(wish, event.wish);
			            	break;
			            }
			        }
				}
			} else if (event.type == WishEvent.TYPE_CHANGE) {
				if (event.wish != null)
					handler.obtainMessage(typeDelete, event.wish).sendToTarget();
			} else if (event.type == WishEvent.TYPE_DELETE) {
				// The reload runs only when no load is in progress and more pages remain.
				loadPage(true, 1);
				if (event.wish != null)
					handler.obtainMessage(typeRemove, event.wish).sendToTarget();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through exitActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mainListView != null)
			mainListView.cancelScroll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Auto scroll runs only while the pager shows screen 0, matching the typeAll handling.
		if(pagerView.getCurScreen() == 0) {
			if(mainListView != null)
				mainListView.scheduleScroll();
		}
		
		// Flushes queued wishes to the head view once and empties the queue.
		if (this.hasPendingChanges) {
			hasPendingChanges = false;
			if (pendingItems != null && pendingItems.size() > 0) {
				if (headView != null) 
					headView.addNewWishes(pendingItems);
				pendingItems.clear();
			}
		}
		
		StatisticsUtil.reportEvent("page_view", -2L, 5, 0, "", "");	
	}

	private void fetchData(boolean showLoading) {
		FetchWishThread requestThread = new FetchWishThread(this, showLoading);
		requestThread.start();
	}
	
	final void loadPage(boolean showLoading, int pageIndex) {
		// Requests are skipped while a load is flagged or after the last page.
		if(!isLoading && hasMore) {
			FetchPageThread requestThread = new FetchPageThread(this, showLoading, pageIndex);
			requestThread.start();
		}
	}

	class MainHandler extends Handler {

		private MainHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case typeAll:
				if (mainListView != null) {
					WishPageResponse resp = (WishPageResponse) msg.obj;
					if (resp != null) {
						hasMore = resp.hasMore;
						nextCursor = resp.newWishCreateTime;
						// Example: page 1 with 20 wishes and then page 2 with 20 leaves 40;
						// setPage always receives the accumulated list.
						if (resp.pageIndex == 1) wishPageData.wishes.clear();
						wishPageData.wishes.addAll(resp.wishes);
						wishPageData.pageIndex = resp.pageIndex;
						wishPageData.totalPage = resp.totalPage;
						wishPageData.total = resp.total;
						wishPageData.description = resp.description;
						wishPageData.status = resp.status;
						mainListView.setPage(wishPageData);
					}
					
					if(pagerView.getCurScreen() == 0) {
						mainListView.scheduleScroll();
					} else {
						mainListView.cancelScroll();
					}
				}
				break;
			case typeFriend:
				if (headView != null) {
					headView.bindData(wishHeadData);
				}
				break;
			case typeMine:
				if (mainListView != null) {
					mainListView.setFooterVisible(false);
				}
				break;
			case typeUpdate:
				ViewUtils.showToast(activity, activity.getResources().getString(R.string.net_error));
				// show the empty state only when no wishes were loaded yet
				if (!(wishHeadData != null && wishHeadData.wishes != null && wishHeadData.wishes.size() > 0)) {
					if (headView != null)
						headView.showEmpty();
				}
				break;
			case typeAdd:
				if (headView != null) {
					WishData wish = (WishData) msg.obj;
					headView.addWish(wish);
				}
				break;
			case typeDelete:
				if (headView != null) {
					WishData wish = (WishData) msg.obj;
					headView.updateWish(wish);
				}
				break;
			case typeRemove:
				if (headView != null) {
					WishData wish = (WishData) msg.obj;
					headView.removeWish(wish);
				}
				break;

			default:
				break;
			}
		}
	}
}
