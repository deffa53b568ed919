/*
 * Shows a user's statistics page: record counts by type, activity by two-hour slot, a time index
 * with its rank and total minutes, the last sync time, and a control that requests a sync.
 * onCreate reads the account and sync preferences and the label arrays, then initViews binds the
 * views and calls loadCachedData. That method parses any cached JSON into the shared StatsData,
 * derives the counters in updateStatistics, posts message 1000 to the handler and starts a
 * background load thread. refreshViews reads the derived fields, so stats must be parsed and
 * counted before it runs. onStart binds SynService, requestSync messages it with what -1, and
 * onStop sends -2 and unbinds.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bus.event.AccountClearedEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.sync.SynService;
import cn.ralvitor.ecalendar.pad.tools.astro.ObservableScrollView;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;
import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoCenterActivity extends EFragmentActivity implements View.OnClickListener,  PullToRefreshRelativeLayout.PullRelativeRefreshListener, ObservableScrollView.ObservableScrollListener {


    /**
     * Holds one parsed statistics response: timeStats maps an hour key to a count, ugcStats maps a
     * record-type name to a count, and the four scalars are shown as text by refreshViews.
     */
    class StatsData {
        public HashMap<Integer, Integer> timeStats = new HashMap<Integer, Integer>();
        public HashMap<String, Integer> ugcStats = new HashMap<String, Integer>();
        public int sumTime;
        public String timeIndex;
        public String timeDesc;
        public String timeOrder;

        private StatsData() {
        }

        /**
         * Only a status of 1000 changes anything; any other status leaves the previous values as
         * they were. On 1000 both maps are cleared first so keys from an older response cannot
         * survive, but the four scalars are overwritten only when "data" is present. optInt and
         * optString return 0 and "" for missing fields, so a partial response yields zeros and
         * empty strings rather than nulls. The lock is this StatsData instance, not the activity.
         */
        public synchronized void parseJson(String jsonString) throws JSONException {
            JSONObject root = new JSONObject(jsonString);
            int code = root.optInt("status");
            if (code == 1000) {
                timeStats.clear();
                ugcStats.clear();
                JSONObject data = root.optJSONObject("data");
                if (data != null) {
                    sumTime = data.optInt("sumTime");
                    timeIndex = data.optString("timeIndex");
                    timeDesc = data.optString("timeDesc");
                    timeOrder = data.optString("timeOrder");
                    JSONObject timeStatsJson = data.optJSONObject("timeStats");
                    if (timeStatsJson != null) {
                        Iterator<String> keys = timeStatsJson.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            int value = timeStatsJson.optInt(key);
                            // A key that is not a decimal integer makes Integer.parseInt throw
                            // NumberFormatException, which leaves parseJson with timeStats only
                            // partly filled.
                            timeStats.put(Integer.parseInt(key), value);
                        }
                    }

                    JSONObject ugcStatsJson = data.optJSONObject("ugcStats");
                    if (ugcStatsJson != null) {
                        Iterator<String> keys = ugcStatsJson.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            int value = ugcStatsJson.optInt(key);
                            ugcStats.put(key, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * firstLayout's measured height is subtracted when refreshViews sizes the empty-state layout.
     */
    RelativeLayout firstLayout;
	LoadingView loadingView;
	ProgressBar progressBar;
	FrameLayout contentFrame;
	private LinearLayout contentLayout;
	private RelativeLayout nullLayout;
	private RelativeLayout titleLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout titleBackgroundLayout;
	ObservableScrollView scrollView;
	private FrameLayout percentageContainer;
	private FrameLayout histogramContainer;
	private PercentageView percentageView;
	private HistogramView histogramView;
	private TextView jishiNumText;
	private TextView eventNumText;
	private TextView festivalNumText;
	private TextView alarmNumText;
	private TextView todoNumText;
	private TextView yunduanNumText;
	private TextView userNameText;
	private TextView timeMindText;
	private TextView whichUserText;
	private TextView timeTongjiText;
	private TextView timeTongjiPreText;
	private TextView timeTongjiBelowText;
	private TextView timeMinuteText;
	private TextView timeMinutePreText;
	private TextView timeMinuteBelowText;
	private TextView timeBusyText;
	private TextView timeBusyPreText;
	private TextView timeBusyBelowText;
	private TextView lastSyncText;
	private TextView lastUpdateText;
	private ETIconButtonTextView backButton;
	private ETIconButtonTextView shareButton;
	private ClockView clockView;
	private TimeMindView timeMindView;
	private TextView titleText;
	private RelativeLayout rootLayout;
	private PullToRefreshRelativeLayout refreshLayout;
	private SharePopupDialog shareDialog;
	private ETNetworkImageView avatarView;

	private AccountPrefs userAccount;
	SyncPrefs syncStatus;
	/**
	 * mostTypeNames is indexed by maxIndex (0 to 4) and timeNames by busyHourIndex (0 to 11), so
	 * the string arrays need at least 5 and 12 entries.
	 */
	private String[] mostTypeNames;
	private String[] timeNames;
	private int unreadCount = 0;
	StatsData stats;
	private int maxIndex;
	private int maxCount;
	private int totalCount;
	private int[] typeCounts = new int[5];
	/**
	 * Twelve two-hour buckets: bucket i holds hours 2i and 2i+1.
	 */
	private int[] hourCounts = new int[12];
	private int busyHourCount;
	private int busyHourIndex;
	/**
	 * Channels of the theme color, reused by onScrollChanged with a varying alpha for the title
	 * background.
	 */
	private int red;
	private int green;
	private int blue;
	private int dp60;
	private int dp120;
	
	/**
	 * Derives totalCount, the most frequent type and the busiest bucket from stats. A strictly
	 * larger count takes the maximum. On a tie, EVENT (index 1) replaces an earlier equal type,
	 * and any later tie keeps the earlier one. For counts {3,3,1,0,0}, index 1 wins. For all
	 * zeros, i=1 ties at 0, so maxIndex ends at 1 and totalCount is 0.
	 */
	final synchronized void updateStatistics() {
		totalCount = 0;
		maxCount = 0;
		maxIndex = 0;
		
		// All five keys must be present in ugcStats: unboxing a missing, null value into the int
		// array throws NullPointerException.
		typeCounts[0] = stats.ugcStats.get("NOTE");
		typeCounts[1] = stats.ugcStats.get("EVENT");
		typeCounts[2] = stats.ugcStats.get("FESTIVAL");
		typeCounts[3] = stats.ugcStats.get("TODO");
		typeCounts[4] = stats.ugcStats.get("ALERT");
		for (int i = 0; i < typeCounts.length; i++) {
		    totalCount += typeCounts[i];
		    if (typeCounts[i] > maxCount) {
		        maxCount = typeCounts[i];
		        maxIndex = i;
		    } else if (typeCounts[i] == maxCount) {
		        if (i == 1) {
		            maxCount = typeCounts[1];
		            maxIndex = 1;
		        }
		    }
		}

		busyHourCount = 0;
		busyHourIndex = 0;
		// Buckets are filled with +=, so they are zeroed first or the totals of an earlier call
		// would add up.
		for (int i = 0; i < hourCounts.length; i++) {
		    hourCounts[i] = 0;
		}
		// Keys 0 to 23 fold into bucket key/2, and any other key is dropped by the default branch.
		// With entries {8:2, 9:4, 22:5}, hourCounts[4] becomes 6 and hourCounts[11] becomes 5.
		for (Map.Entry<Integer, Integer> entry : stats.timeStats.entrySet()) {
		    switch (entry.getKey()) {
            case 0:
            case 1:
                hourCounts[0] += entry.getValue();
                break;
            case 2:
            case 3:
                hourCounts[1] += entry.getValue();
                break;
            case 4:
            case 5:
                hourCounts[2] += entry.getValue();
                break;
            case 6:
            case 7:
                hourCounts[3] += entry.getValue();
                break;
            case 8:
            case 9:
                hourCounts[4] += entry.getValue();
                break;
            case 10:
            case 11:
                hourCounts[5] += entry.getValue();
                break;
            case 12:
            case 13:
                hourCounts[6] += entry.getValue();
                break;
            case 14:
            case 15:
                hourCounts[7] += entry.getValue();
                break;
            case 16:
            case 17:
                hourCounts[8] += entry.getValue();
                break;
            case 18:
            case 19:
                hourCounts[9] += entry.getValue();
                break;
            case 20:
            case 21:
                hourCounts[10] += entry.getValue();
                break;
            case 22:
            case 23:
                hourCounts[11] += entry.getValue();
                break;
            default:
                break;
            }
		}
        // A strictly-greater test lets the earliest bucket win ties. If every bucket is 0,
        // busyHourCount stays 0 and busyHourIndex stays 0, which refreshViews treats as having no
        // busy time.
        for (int i = 0; i < hourCounts.length; i++) {
            if (hourCounts[i] > busyHourCount) {
                busyHourIndex = i;
                busyHourCount = hourCounts[i];
            }
        }
	}

	/**
	 * Key of the row in CacheManager that holds the last statistics JSON.
	 */
	private final String cacheKey = "UserInfoCenterActivity_Info";
	CacheManager localData;
	String cacheKeyValue;

	/**
	 * Reads the first cached row, whose column 2 holds the JSON. When a row exists, it is parsed
	 * and counted, message 1000 is posted, and a load starts with showLoading false. Without a
	 * row, the load starts with showLoading true. Any exception, including a parse failure, is
	 * printed and no load is started from here. The cursor is closed on every path.
	 */
	private void loadCachedData() {
	    Cursor cursor = null;
	    try {
	        cursor = localData.query(cacheKey);
	        if (cursor != null && cursor.moveToNext()) {
	            String cachedJson = cursor.getString(2);
	            stats.parseJson(cachedJson);
	            updateStatistics();
	            handler.sendEmptyMessage(1000);
	            startLoad(false);
	        } else {
	            startLoad(true);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }
	}
	/**
	 * Sets up the theme color, the cache and an empty StatsData before any view work, because
	 * loadCachedData, called last, uses localData and stats.
	 */
	private void initViews() {
	    red = Color.red(AppConfig.themeColor);
	    green = Color.green(AppConfig.themeColor);
	    blue = Color.blue(AppConfig.themeColor);
	    
	    localData = CacheManager.getInstance(this);
	    stats = new StatsData();

		rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		titleBackgroundLayout = (RelativeLayout) findViewById(R.id.rl_title_background);
		firstLayout = (RelativeLayout) findViewById(R.id.rl_first);
		contentFrame = (FrameLayout) findViewById(R.id.fl_content);
	    contentLayout = (LinearLayout) findViewById(R.id.ll_content);
	    nullLayout = (RelativeLayout) findViewById(R.id.rl_null);
	    progressBar = (ProgressBar) findViewById(R.id.progressBar);
	    refreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.pull_to_refresh_layout);
		scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		percentageContainer = (FrameLayout) findViewById(R.id.fl_percentageView);
		histogramContainer = (FrameLayout) findViewById(R.id.fl_histogramView);
		// 头像
		avatarView = (ETNetworkImageView) findViewById(R.id.iv_user_avatar);
		titleText = (TextView) findViewById(R.id.tv_title);
		// 各项统计
		jishiNumText = (TextView) findViewById(R.id.tv_jishi_num);
		eventNumText = (TextView) findViewById(R.id.tv_event_num);
		festivalNumText = (TextView) findViewById(R.id.tv_festival_num);
		alarmNumText = (TextView) findViewById(R.id.tv_alarm_num);
		todoNumText = (TextView) findViewById(R.id.tv_todo_num);
		// 时钟
		clockView = (ClockView) findViewById(R.id.clockView);
		// 时间精力view
		timeMindView = (TimeMindView) findViewById(R.id.timeMindView);
		// 用户名称
		userNameText = (TextView) findViewById(R.id.mine_user_name_txt);
		// 云端数量
		yunduanNumText = (TextView) findViewById(R.id.tv_yunduan_num);
		// 上次同步时间
		lastSyncText = (TextView) findViewById(R.id.tv_last_time_syn);
		// 精力
		timeMindText = (TextView) findViewById(R.id.tv_time_mind);
		whichUserText = (TextView) findViewById(R.id.tv_which_user);
		// 精力统计
		timeTongjiText = (TextView) findViewById(R.id.tv_time_tongji);
		timeTongjiPreText = (TextView) findViewById(R.id.tv_time_tongji_pre);
		timeTongjiBelowText = (TextView) findViewById(R.id.tv_time_tongji_below);
		timeMinuteText = (TextView) findViewById(R.id.tv_time_minute);
		timeMinutePreText = (TextView) findViewById(R.id.tv_time_minute_pre);
		timeMinuteBelowText = (TextView) findViewById(R.id.tv_time_minute_below);
		timeBusyText = (TextView) findViewById(R.id.tv_time_busy);
		timeBusyPreText = (TextView) findViewById(R.id.tv_time_busy_pre);
		timeBusyBelowText = (TextView) findViewById(R.id.tv_time_busy_below);
		lastUpdateText = (TextView) findViewById(R.id.tv_last_time_update);
		shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
		
		backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
		shareButton = (ETIconButtonTextView) findViewById(R.id.btn_share);
		
		avatarView.setOnClickListener(this);
		userNameText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		lastSyncText.setOnClickListener(this);

	    // Both are hidden until refreshViews chooses the empty layout or the content layout.
	    nullLayout.setVisibility(View.GONE);
	    contentLayout.setVisibility(View.GONE);

		// View.setAlpha exists only from Honeycomb (API 11), so older devices hide the title
		// instead; onScrollChanged uses the same split.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
		    titleText.setVisibility(View.GONE);
		} else {
		    titleText.setAlpha(0);
		}
		
        // When statusBarPending is set, the title bar and its background get full screen width and
        // a height of the status bar plus 46dp.
        if (statusBarPending) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppConfig.screenWidth,
                    ViewUtils.getStatusBarHeight(this) + ViewUtils.dip2px(this, 46.0F));
            titleLayout.setLayoutParams(layoutParams);
            titleBackgroundLayout.setLayoutParams(layoutParams);
        }
		
        // 分享按钮
 		ViewUtils.applyTheme(shareLayout);
		
		// The refresh layout is given the scroll view, and scroll events come back to
		// onScrollChanged.
		refreshLayout.setScrollView(scrollView);
		scrollView.setScrollViewListener(this);
        
		refreshLayout.setHeaderLabels(
		        getResources().getString(R.string.refresh_release_syn),
                getResources().getString(R.string.refresh_pull_syn),
                getResources().getString(R.string.refresh_syning)
                );
		refreshLayout.setTextColorType(1);
		refreshLayout.setOnRefreshListener(this);
		
		applyWindowStyle(rootLayout);
		
		// 用户信息
		avatarView.setDisplayMode(ETImageView.DisplayMode.CIRCLE);

		// The cloud-count text is shown only for a positive unreadCount.
		if (unreadCount <= 0) {
		    yunduanNumText.setVisibility(View.GONE);
		} else {
		    yunduanNumText.setVisibility(View.VISIBLE);
		    yunduanNumText.setText(getResources().getString(R.string.user_center_message_num_yunduan, unreadCount));
		}
		
		// A stored time of 0 means no sync has happened yet; otherwise both labels show the time
		// as yyyy-MM-dd HH:mm. updateSyncTime repeats this logic.
		long lastSyncTime = syncStatus.getLastLocalSyncTime();
		if (lastSyncTime == 0L) {
		    lastSyncText.setText(getResources().getString(R.string.noTongbu));
		    lastUpdateText.setText(getResources().getString(R.string.noTongbu));
		} else {
		    Date date = new Date(lastSyncTime);
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		    lastSyncText.setText(getResources().getString(R.string.lastTongbuTime) + sdf.format(date));
		    lastUpdateText.setText(sdf.format(date) + " " + getResources().getString(R.string.str_user_center_update));
		}
		
		loadCachedData();
	}

	/**
	 * Renders the derived statistics. The content frame is switched to WRAP_CONTENT with a
	 * transparent background once; the height check skips this on later calls. With totalCount of
	 * 0 or less, only the empty layout is shown, sized to the screen height minus firstLayout and
	 * the status bar. For example, 1280 - 400 - 50 gives 830 px.
	 */
	final void refreshViews() {
	    LinearLayout.LayoutParams contentFrameLayoutParams = (LinearLayout.LayoutParams)contentFrame.getLayoutParams();
	    if (contentFrameLayoutParams != null && contentFrameLayoutParams.height != LinearLayout.LayoutParams.WRAP_CONTENT) {
	        contentFrameLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
	        contentFrame.setLayoutParams(contentFrameLayoutParams);
	        contentFrame.setBackgroundColor(Color.TRANSPARENT);
	    }

	    if (totalCount <= 0) {
	        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)nullLayout.getLayoutParams();
	        layoutParams.height = AppConfig.screenHeight - firstLayout.getHeight() - ViewUtils.getStatusBarHeight(getApplicationContext());
	        nullLayout.setLayoutParams(layoutParams);
	        nullLayout.setVisibility(View.VISIBLE);
	        contentLayout.setVisibility(View.GONE);
	        return;
	    }
	    
	    nullLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

	    // 用户时钟
	    clockView.startClock();
	    
	    // 记录最多的类型
	    whichUserText.setText(mostTypeNames[maxIndex]);
	    // Both chart views are created once and reused. Each is added only while its container is
	    // empty, so repeated refreshes update the values without adding duplicate children.
	    if (null == percentageView) {
	        percentageView = new PercentageView(getApplicationContext());
	        percentageView.setSize(ViewUtils.dip2px(getApplicationContext(), 160.0F), 
	                ViewUtils.dip2px(getApplicationContext(), 208.0F));
	    }
	    percentageView.setValues(typeCounts, totalCount);
	    if (percentageContainer.getChildCount() == 0)
	        percentageContainer.addView(percentageView);

		if (null == histogramView) {
		    histogramView = new HistogramView(getApplicationContext());
		    histogramView.setSize(AppConfig.screenWidth, ViewUtils.dip2px(getApplicationContext(), 180.0F));
		}
		// Drawn here without animation. The animated pass is started from onScrollChanged.
		histogramView.setData(hourCounts, busyHourCount, false);
		if (histogramContainer.getChildCount() == 0)
		    histogramContainer.addView(histogramView);

		// 各项统计
		jishiNumText.setText("" + typeCounts[0]);
		eventNumText.setText("" + typeCounts[1]);
		festivalNumText.setText("" + typeCounts[2]);
		todoNumText.setText("" + typeCounts[3]);
		alarmNumText.setText("" + typeCounts[4]);

		// 时间精力
		timeMindText.setText(stats.timeIndex);
		// timeIndex is "" when the field is missing, so parseInt throws. The exception is caught
		// here, which skips the gauge animation while the label above still shows the raw text.
		try {
            timeMindView.setData(Integer.parseInt(stats.timeIndex));
            timeMindView.start();
		} catch (Exception e) {
		    e.printStackTrace();
		}
		// An empty or "0" index counts as no index: the rank and its caption are hidden, and the
		// null-message format is used with timeDesc.
		if (!stats.timeIndex.equals("") && !stats.timeIndex.equals("0")) {
			timeTongjiText.setVisibility(View.VISIBLE);
			timeTongjiBelowText.setVisibility(View.VISIBLE);
			timeTongjiPreText.setText(String.format(getString(R.string.str_time_mind_pre), stats.timeDesc));
			timeTongjiText.setText(stats.timeOrder);
		} else {
			timeTongjiText.setVisibility(View.GONE);
			timeTongjiBelowText.setVisibility(View.GONE);
			timeTongjiPreText.setText(String.format(getString(R.string.str_time_mind_null), stats.timeDesc));
		}

		// A total of 0 minutes hides the minute count and uses the "total time null" message.
		if (stats.sumTime == 0) {
			timeMinuteText.setVisibility(View.GONE);
			timeMinuteBelowText.setVisibility(View.GONE);
			timeMinutePreText.setText(String.format(getString(R.string.str_total_time_null), stats.timeDesc));
		} else {
			timeMinuteText.setVisibility(View.VISIBLE);
			timeMinuteBelowText.setVisibility(View.VISIBLE);
			timeMinutePreText.setText(String.format(getString(R.string.str_total_time_pre), stats.timeDesc));
			timeMinuteText.setText("" + stats.sumTime);
		}

		// busyHourCount is 0 only when no bucket had a positive count; otherwise the busiest
		// two-hour slot is named from timeNames.
		if (busyHourCount == 0) {
			timeBusyText.setVisibility(View.GONE);
			timeBusyBelowText.setVisibility(View.GONE);
			timeBusyPreText.setText(String.format(getString(R.string.str_busy_time_null), stats.timeDesc));
		} else {
		    timeBusyText.setVisibility(View.VISIBLE);
			timeBusyBelowText
			        .setVisibility(View.VISIBLE);
			timeBusyPreText.setText(String.format(getString(R.string.str_busy_time_pre), stats.timeDesc));
			timeBusyText.setText(timeNames[busyHourIndex]);
		}
	}


	/**
	 * Closes the pull-to-refresh header if a refresh is running, then reformats the last-sync
	 * labels from SyncPrefs.
	 */
	public void updateSyncTime() {
	    if (refreshLayout.isRefreshing()) {
	        refreshLayout.hideHeader();
	    }
        long lastSyncTime = syncStatus.getLastLocalSyncTime();
        if (lastSyncTime == 0L) {
            lastSyncText.setText(getResources().getString(R.string.noTongbu));
            lastUpdateText.setText(getResources().getString(R.string.noTongbu));
        } else {
            Date date = new Date(lastSyncTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            lastSyncText.setText(getResources().getString(R.string.lastTongbuTime) + sdf.format(date));
            lastUpdateText.setText(sdf.format(date) + " " + getResources().getString(R.string.str_user_center_update));
        }
	}

	/**
	 * Sends what -1 to the sync service with replyTo set to replyMessenger, so replies come back
	 * to this activity. If serviceMessenger is null, no message is sent. A send failure is
	 * printed. Either way the statistics are reloaded, without the loading view.
	 */
	public void requestSync() {
        if (null != serviceMessenger) {
            Message message = Message.obtain(null, -1, 0, 0);
            message.replyTo = replyMessenger;
            try {
                serviceMessenger.send(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startLoad(false);
	}
	
	@Override
	public void onClick(View v) {
		// The two share controls refuse to share while there is nothing counted. The dialog is
		// built only on the first share, so its text uses the timeOrder value at that moment and
		// later opens reuse it. UserInfoRefreshTask is posted 100 ms after the dialog is shown.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_share:
		case R.id.rl_share:
			if (totalCount <= 0) {
				ViewUtils.showToast(getApplicationContext(), R.string.str_can_not_share);
			} else {
				if (null == shareDialog) {
					shareDialog = new SharePopupDialog(this);
					shareDialog.enableAllShares();
					String str = String.format(getString(R.string.into_share_to_sina), stats.timeOrder);
					shareDialog.shareWithContent("", str, AppConfig.imageDir + "shot.jpg", "");
					shareDialog.setLifeCircleMode(true);
				}
				shareDialog.show();
				handler.postDelayed(new UserInfoRefreshTask(this), 100);
			}
			break;
		case R.id.iv_user_avatar:
		case R.id.mine_user_name_txt:
            // Both the avatar and the name open the account settings screen.
            startActivity(new Intent(getApplicationContext(), UserInfoSettingsActivity.class));
			break;
		case R.id.tv_last_time_syn:
			// Tapping the last-sync label requests a sync, the same as pulling to refresh.
			requestSync();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_center);
		userAccount = AccountPrefs.getInstance(getApplicationContext());
		syncStatus = SyncPrefs.getInstance(getApplicationContext());
		mostTypeNames = getResources().getStringArray(R.array.str_array_user_center_most);
		timeNames = getResources().getStringArray(R.array.str_array_user_center_time);
		// These are the scroll thresholds for the title fade in onScrollChanged, converted to
		// pixels once.
		dp60 = ViewUtils.dip2px(this, 60.0F);
		dp120 = ViewUtils.dip2px(this, 120.0F);
		initViews();

		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from EventBus and stops the clock and time-index animations started by
		// refreshViews.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		clockView.stopClock();
		timeMindView.stop();
	}
	
	/**
	 * greenrobot EventBus delivers to methods named onEvent. An AccountClearedEvent closes this
	 * screen.
	 */
	public void onEvent(AccountClearedEvent event) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The avatar and name are refreshed only when syncStatus.getUserId() is non-empty. The avatar uses
		// the account URL first, then a stored resource id unless it is -1, then the default icon.
		if (!TextUtils.isEmpty(syncStatus.getUserId())) {
			if (TextUtils.isEmpty(userAccount.getUserLogo())) {
				if (userAccount.getLogoResId() != -1) {
					avatarView.setImageResource(userAccount.getLogoResId());
				} else {
					avatarView.setImageResource(R.drawable.login_head_icon);
				}
			} else {
				avatarView.loadImage(userAccount.getUserLogo(), R.drawable.home_touxiang);
			}
			userNameText.setText(userAccount.getUserNick());
		}
	}

	@Override
	protected void onStart() {
        super.onStart();
        if (!isBound) {
            bindService(new Intent(getApplicationContext(), SynService.class), serviceConnection, BIND_AUTO_CREATE);
        }
	}
	
	@Override
	public void onStop() {
		if (null != serviceMessenger) {
			try {
				Message message = Message.obtain(null, -2, 0, 0);
				serviceMessenger.send(message);
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		if (isBound) {
			unbindService(serviceConnection);
			isBound = false;
		} else {
			stopService(new Intent(getApplicationContext(), SynService.class));
		}
		super.onStop();
	}
	
	/**
	 * isBound tracks the binding made in onStart. serviceMessenger sends to the sync service, and
	 * replyMessenger is attached to sync requests for replies.
	 */
	boolean isBound;
	Messenger serviceMessenger = null;
	Messenger replyMessenger = null;

	@Override
	public boolean useSkinBackground() {
		return false;
	}
	
	/**
	 * Receives message 1000 from loadCachedData after cached stats are counted.
	 */
	Handler handler = new UserInfoHandler(this);
	
	/**
	 * Every call starts a new UserInfoLoadThread, including each pull-to-refresh and each tap on
	 * the sync label.
	 */
	private void startLoad(boolean showLoading) {
	    new UserInfoLoadThread(this, showLoading).start();
	}

	@Override
	public void onEdgeChanged(boolean left, int width) {
	}

	@Override
	public void onPullStart() {
	}

	@Override
	public void onRefresh() {
		requestSync();
	}
	
	// 标题栏透明度的起始值
	private int alphaStart = 50;
	// 柱状图是否已播放动画
	private boolean histogramAnimated = false;
	@Override
    public void onScrollChanged(View scrollObject, int l, int t, int oldl, int oldt) {
	    if (t <= dp60) {
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	            titleText.setVisibility(View.GONE);
	        } else {
	            titleText.setAlpha(0);
	        }
	        titleBackgroundLayout.setBackgroundColor(Color.argb(0, red, green, blue));
	    } else {
	        int alpha = (int) (255.0f / dp120 * (t - dp60)) + alphaStart;
	        if (alpha > 255) {
                alpha = 255;
            }
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	            titleText.setVisibility(View.GONE);
	        } else {
	            if (alpha == 0) {
	                titleText.setAlpha(0);
	            } else {
	                titleText.setAlpha(((float) alpha * 1.0f) / 255f);
	            }
	        }
	        titleBackgroundLayout.setBackgroundColor(Color.argb(alpha, red, green, blue));
	    }
	    // The first time the histogram container has a child and its top is above the screen
	    // bottom, the chart is redrawn with animation. Nothing in this method clears the flag
	    // afterwards.
	    if (histogramContainer.getChildCount() > 0) {
	        int[] location = new int[2];
	        histogramContainer.getLocationOnScreen(location);
	        if (location[1] < AppConfig.screenHeight && !histogramAnimated) {
	            histogramAnimated = true;
	            histogramView.setData(hourCounts, busyHourCount, true);
	        }
	    }
	}

	/**
	 * Passed to bindService and unbindService for SynService.
	 */
	private ServiceConnection serviceConnection = new MessengerServiceConnection(this);

}
