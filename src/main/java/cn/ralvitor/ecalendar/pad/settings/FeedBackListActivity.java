/*
 * Shows a paged list of feedback posts fetched through NotebookDataManager, with pull-to-refresh,
 * a back-to-top button and a button that opens the publish screen. Page results arrive in
 * onPageLoaded and go to uiHandler as msgLoad for a refresh or msgLoaded for a further page. Local
 * changes such as a deleted post or a new comment count are made to feedbackList first, then
 * announced to uiHandler with msgRefresh. The activity listens on the greenrobot EventBus from
 * onCreate to onDestroy, and both onEvent and onActivityResult write through selectedIndex.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.ListHelper;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETListView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.LifePublishActivity;
import cn.ralvitor.ecalendar.pad.tools.life.LifeUrlTextView;
import cn.ralvitor.ecalendar.pad.tools.notebook.NotebookDataManager;
import cn.ralvitor.ecalendar.pad.tools.notebook.NotebookDataManager.Post;
import cn.ralvitor.ecalendar.pad.tools.notebook.NotebookDataManager.PostListener;
import cn.ralvitor.ecalendar.pad.bus.event.ThreadEvent;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class FeedBackListActivity extends EFragmentActivity implements View.OnClickListener, PostListener {
	private RelativeLayout rootLayout;
	private ETIconButtonTextView backButton;
	private Button newFeedbackButton;
	private PullToRefreshRelativeLayout refreshLayout;
	private TextView headerView;
	Context context;
	ETListView listView;
	ImageView backTopImage;
	FeedBackAdapter adapter;
	ListHelper listHelper;
	LoadingView loadingView;
	LoadingViewBottom bottomLoadingView;
	LinearLayout noDataLayout;
	/**
	 * Index in feedbackList of the post last opened for detail. The type 1 event and detail-screen
	 * results change that entry, so it must be in range when they arrive.
	 */
	int selectedIndex;
	/**
	 * Load types that match the 1 and 2 checked in onPageLoaded.
	 */
	private final int refreshPage = 1;
	private final int loadMorePage = 2;
	/**
	 * totalCount and pageCount are overwritten by every page result, whichever load type it has.
	 */
	int loadCount;
	int pageSize;
	int totalCount;
	int pageCount;
	boolean loading = false;

	ArrayList<Post> feedbackList;
	private float itemWidth = 0, itemHeight = 0;
	/**
	 * Result codes from the detail screen for request 2000: the edit code carries a new comment
	 * count, and the delete code means the selected post was removed.
	 */
	private final int editResultCode = 1983;
	private final int deleteResultCode = 1984;
	NotebookDataManager notebookModel;

	private void initViews() {
		context = ApplicationManager.appContext;
		// Each thumbnail is a third of the screen width after 28dp of margins, and square. For
		// example, with a 1280px screen and 28dp as 56px, each side is (1280 - 56) / 3 = 408px.
		itemWidth = (AppConfig.screenWidth - ViewUtils.dip2px(context, 28.0F)) / 3;
		itemHeight = itemWidth;
		notebookModel = new NotebookDataManager();
		feedbackList = new ArrayList<Post>();

		rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
		applyWindowStyle(rootLayout);

		backButton = (ETIconButtonTextView) findViewById(R.id.button_back);
		newFeedbackButton = (Button) findViewById(R.id.btn_feedback_new);

		listView = (ETListView) findViewById(R.id.listView1);
		refreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.ll_refresh);
		refreshLayout.setTextColorType(1);
		backTopImage = (ImageView) findViewById(R.id.imageView_backTop);

		loadingView = (LoadingView) findViewById(R.id.loadingView1);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);

		headerView = new TextView(context);
		headerView.setHeight(1);
		listView.addHeaderView(headerView);

		// The footer's content starts hidden.
		bottomLoadingView = new LoadingViewBottom(context);
		bottomLoadingView.setContentVisibility(View.GONE);
		listView.addFooterView(bottomLoadingView);

		refreshLayout.setListView(listView);
		backTopImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
		newFeedbackButton.setOnClickListener(this);

		// The adapter reads feedbackList directly, so changing the list and then sending
		// msgRefresh is enough to update the rows.
		adapter = new FeedBackAdapter();
		listView.setAdapter(adapter);

		refreshLayout.setOnRefreshListener(new FeedBackListRefreshListener(this));
		listView.setOnScrollListener(new FeedBackListScrollListener(this));
		listView.setOnItemClickListener(new FeedBackItemClickListener(this));

		ViewUtils.applyTheme(backButton, this);
		ViewUtils.applyTheme((TextView) findViewById(R.id.textView1), this);
		ViewUtils.applyTheme(newFeedbackButton, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1000 is the publish screen. After a successful publish the list is fetched again
		// the same way onCreate does, with the loading view shown.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			loadingView.setVisibility(View.VISIBLE);
			notebookModel.fetchPage(1, context, 1, this, true);// 网络请求
		} else if (requestCode == 2000 && resultCode == deleteResultCode) {
			// 在详情页面删除了说说
			feedbackList.remove(selectedIndex);
			// The post is removed before the refresh message is sent, so the adapter sees the
			// shorter list.
			uiHandler.sendEmptyMessage(msgRefresh);
		}

		// This is a separate if, not part of the chain above. Both need request 2000, but the
		// delete and edit result codes differ, so at most one of them runs per result.
		if (requestCode == 2000 && resultCode == editResultCode) {
			// 详情页面返回了新的评论数
			Bundle strResult = data.getBundleExtra("bundle");
			// Expects data to carry a "bundle" extra whose "strResult" is a decimal number string;
			// a missing extra or a non-numeric value throws here.
			String _id = strResult.getString("strResult");
			feedbackList.get(selectedIndex).commentCount = Integer.parseInt(_id);
			uiHandler.sendEmptyMessage(msgRefresh);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_back :
				this.finish();
				break;
			case R.id.imageView_backTop:
				// Jumping to the top also hides the back-to-top button.
				listView.setSelection(0);
				backTopImage.setVisibility(View.GONE);
				break;
			case R.id.btn_feedback_new:
				Intent intent = new Intent(context, LifePublishActivity.class);
				intent.putExtra("flag", 1);
				intent.putExtra("from", 1);
				// Started for result 1000 so that onActivityResult can reload after a successful
				// publish.
				startActivityForResult(intent, 1000);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_feedback_list);
		initViews();
		// Pairs with the unregister in onDestroy; onEvent is the method that receives ThreadEvent
		// posts.
		de.greenrobot.event.EventBus.getDefault().register(this);
		loadingView.setVisibility(View.VISIBLE);
		notebookModel.fetchPage(1, ApplicationManager.appContext, 1, this, true);
	}

	public void onEvent(ThreadEvent event) {
		// Events without a positive id are ignored for both types.
		if (event == null || event.id <= 0) {
			return;
		}
		switch (event.type) {
			case 2 :
				// Type 2 removes the first post with a matching id, if there is one. The loop
				// breaks right after the removal because size was read before it and the next
				// index could overflow.
				int size = feedbackList.size();
				for (int i = 0; i < size; i++) {
					if (feedbackList.get(i).id == event.id) {
						feedbackList.remove(i);
						uiHandler.sendEmptyMessage(msgRefresh);
						break;
					}
				}
				break;
			case 1 :
				// Type 1 writes the count to the post at selectedIndex, not to the post with the
				// event's id.
				int _id = event.commentCount;
				feedbackList.get(selectedIndex).commentCount = _id;
				uiHandler.sendEmptyMessage(msgRefresh);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计页面
		StatisticsUtil.logEvent("page_view", -3051L, 15, 0, "", "");
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no event reaches a destroyed activity.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	final void loadData(int loadType) {
		// Each call creates and starts a new DeleteThreadTask with the given load type.
		DeleteThreadTask deleteDataTask = new DeleteThreadTask(this, loadType);
		deleteDataTask.start();
	}

	/**
	 * Binds feedbackList by position; getItem and getItemId both return the position itself.
	 */
	class FeedBackAdapter extends BaseAdapter {
		/**
		 * Kept as a field and overwritten for every row, so it only means something during the
		 * getView call that sets it.
		 */
		ViewHolder holder;

		@Override
		public int getCount() {
			return feedbackList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are inflated, sized and wired once, then reused through the tag; recycled
			// rows skip straight to binding.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.feed_back_item, parent, false);
				holder = new ViewHolder();
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
				holder.nickText = (TextView) convertView.findViewById(R.id.textView_nick);
				holder.descText = (LifeUrlTextView) convertView.findViewById(R.id.textView_desc);
				holder.moreButton = (ImageView) convertView.findViewById(R.id.iv_more);
				holder.picNumText = (TextView) convertView.findViewById(R.id.textView_picNum);
				holder.avatarView = (ETNetworkImageView) convertView.findViewById(R.id.imageView2);
				holder.avatarView.setDisplayMode(ETImageView.DisplayMode.CIRCLE);

				holder.picLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_pic);
				holder.picView1 = (ETNetworkImageView) convertView.findViewById(R.id.imageView_1);
				holder.picView2 = (ETNetworkImageView) convertView.findViewById(R.id.imageView_2);
				holder.picView3 = (ETNetworkImageView) convertView.findViewById(R.id.imageView_3);
				// The picture strip and each of the three thumbnails take the square size computed
				// in initViews.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.picLayout.getLayoutParams();
				params.height = (int) itemHeight;
				holder.picLayout.setLayoutParams(params);

				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.picView1.getLayoutParams();
				params1.width = (int) itemWidth;
				params1.height = (int) itemHeight;
				holder.picView1.setLayoutParams(params1);

				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.picView2.getLayoutParams();
				params2.width = (int) itemWidth;
				params2.height = (int) itemHeight;
				holder.picView2.setLayoutParams(params2);

				RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) holder.picView3.getLayoutParams();
				params3.width = (int) itemWidth;
				params3.height = (int) itemHeight;
				holder.picView3.setLayoutParams(params3);

				holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
				holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_action3);
				holder.commentText = (TextView) convertView.findViewById(R.id.tv_pinglun);

				// One shared pair of listeners serves all rows; they find the row through the
				// position tag set during binding.
				holder.moreButton.setOnClickListener(moreClickListener);
				holder.actionLayout.setOnClickListener(actionClickListener);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An exception while binding a row is printed and the row is returned as far as it
			// got, instead of failing the whole list.
			try {
				Post bean = feedbackList.get(position);
				holder.nickText.setText(bean.nick);

				holder.avatarView.loadImage(bean.avatar, R.drawable.person_default);

				if (TextUtils.isEmpty(bean.content)) {
					holder.descText.setVisibility(View.GONE);
				} else {
					holder.descText.setVisibility(View.VISIBLE);
					holder.descText.setText(bean.contentSpans);
				}

				// 发布时间
				holder.timeText.setText(ViewUtils.formatTime(bean.createTime, "yyyy-MM-dd HH:mm"));

				// 图片
				int picNum = bean.images.size();
				// With no pictures the strip is hidden and the text may use 6 lines; otherwise the
				// text is cut to 3 lines. At most three thumbnails are shown, so 5 images show
				// three thumbnails plus picNumText reading "5".
				if (picNum < 1) {
					holder.picLayout.setVisibility(View.GONE);
					holder.descText.setMaxLines(6);
				} else {
					holder.descText.setMaxLines(3);
					holder.picLayout.setVisibility(View.VISIBLE);
					holder.picView1.loadImage(bean.images.get(0), -1);
					if (picNum > 1) {
						// Visibility is set again on every bind because a recycled row may still
						// show the previous post's thumbnails.
						holder.picView2.setVisibility(View.VISIBLE);
						holder.picView2.loadImage(bean.images.get(1), -1);
						if (picNum > 2) {
							holder.picView3.setVisibility(View.VISIBLE);
							holder.picView3.loadImage(bean.images.get(2), -1);
						} else {
							holder.picView3.setVisibility(View.GONE);
						}
					} else {
						holder.picView2.setVisibility(View.GONE);
						holder.picView3.setVisibility(View.GONE);
					}
					if (picNum > 3) {
						holder.picNumText.setText(picNum + "");
						holder.picNumText.setVisibility(View.VISIBLE);
					} else {
						holder.picNumText.setVisibility(View.GONE);
					}
				}

				// A count below 1 shows a single space instead of a number.
				holder.commentText.setText(bean.commentCount < 1 ? " " : ViewUtils.formatCount((long) bean.commentCount));

				// 设置position，以便 onClick 内部获取该值
				holder.moreButton.setTag(position);
				holder.actionLayout.setTag(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			RelativeLayout itemLayout, picLayout;
			LinearLayout actionLayout;
			ETNetworkImageView avatarView, picView1, picView2, picView3;
			TextView nickText, picNumText, commentText, timeText;
			ImageView moreButton;
			LifeUrlTextView descText;
		}
	}

	@Override
	public void onPageLoaded(int loadType, ArrayList<Post> list, int totalCount, int pageCount) {
		this.totalCount = totalCount;
		this.pageCount = pageCount;
		if (loadType == 1) {
			refreshLayout.hideHeader();
			Message msg = uiHandler.obtainMessage();
			msg.what = msgLoad;
			msg.obj = list;
			uiHandler.sendMessage(msg);
		} else if (loadType == 2) {
			Message msg = uiHandler.obtainMessage();
			msg.what = msgLoaded;
			msg.obj = list;
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onPageError(int loadType, int code) {
		loadingView.setVisibility(View.INVISIBLE);
		ViewUtils.showToast(context, "加载失败，请检查网络后重试");
		loadingView.setVisibility(View.GONE);
		refreshLayout.hideHeader();
	}

	/**
	 * Message codes sent to uiHandler from this class; msgLoad and msgLoaded carry a list in obj,
	 * and msgRefresh carries nothing.
	 */
	private final int msgLoad = 1;
	private final int msgLoaded = 2;
	private final int msgEmpty = 3;
	private final int msgRefresh = 4;
	private final int msgFooter = 5;
	private final int msgError = 7;

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so these listeners
	 * already exist when the adapter builds its first rows.
	 */
	private View.OnClickListener moreClickListener = new FeedBackMoreClickListener(this);
	private View.OnClickListener actionClickListener = new FeedBackDetailClickListener(this);

	/**
	 * Receives every list update from this class, created along with the activity.
	 */
	Handler uiHandler = new FeedBackListHandler(this);
}
