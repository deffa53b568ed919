/*
 * Displays one weather alarm, parsed from the intent's JSON, as a list header above a paged feed
 * of related cards. onCreate fills the header, wires the list listeners and starts page 1 on a
 * background WeatherAlarmLoader. The loader posts its results to UiHandler, which replaces or
 * appends the shared items list on the main thread. WeatherAlarmScrollListener reads
 * lastVisibleIndex, hasMore and page to request the next page when scrolling stops near the end.
 * Exposure is reported after each first page and at each scroll stop.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.WeatherAlarmBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.almanac.FeedCardAdapter;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WeatherAlarmActivity extends EFragmentActivity implements View.OnClickListener{
    
    private RelativeLayout rootLayout;
    private ETIconButtonTextView backButton;
    private View headerView;
    private ETNetworkImageView alarmImage;
    private TextView alarmNameView;
    private TextView alarmDescView;
    private TextView alarmTimeView;
    private TextView alarmCityView;
    private TextView zixunBgView;
    ImageView backTopView;
    private ETBaseListView relatedList;
    private FeedCardAdapter adapter;
    private LoadingViewBottom footerLoading;
    
    /**
     * Supplies the access token, device id and user id that the loader sends with each request.
     */
    SyncPrefs syncManager;
    /**
     * Is 1 while the server reports more pages. The loader sets it from each reply, and it is
     * checked before requesting the next page and when showing the footer.
     */
    int hasMore = 1;
    /**
     * Set by the loader while a request runs; a loader started while it is true returns at once
     * without fetching.
     */
    boolean loading = false;
    
    /**
     * Adapter position just past the last visible row (first visible plus visible count), updated
     * on every scroll; header and footer count as rows here.
     */
    int lastVisibleIndex = 0;
    /**
     * Last page requested; starts at 1 and is incremented by the scroll listener before each
     * further request.
     */
    int page = 1;
    /**
     * All cards shown so far. It is cleared and appended only in UiHandler on the main thread, and
     * the adapter is given this same list.
     */
    ArrayList<LifeItem> items = new ArrayList<>();
    
    /**
     * Runs the request on a new thread so the network call stays off the main thread; results come
     * back through uiHandler.
     */
    final void loadPage(int page){
        new Thread(new WeatherAlarmLoader(this,page)).start();
    }
    
    /**
     * Passes the status-bar height plus 48dp and the screen height to ETADExposureUtil for the
     * list rows. Any exception is logged and swallowed so a scroll stop cannot crash the page.
     */
    public void reportExposure() {
        try {
            int dh = ViewUtils.getStatusBarHeight(this) + ViewUtils.dip2px(this, 48);
            ETADExposureUtil.reportExposure(relatedList, dh, AppConfig.screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.iv_backTop) {
		    // A synthetic ACTION_CANCEL ends any touch or fling in progress, so the list does not
		    // keep scrolling after the jump to the top.
		    MotionEvent me = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
	        relatedList.dispatchTouchEvent(me);
            // On API 21 and later setSelectionFromTop with offset 0 puts the header flush at the
            // top; older versions use setSelection.
            if (AppConfig.sdkVersion >= 21) {
                relatedList.setSelectionFromTop(0, 0);
            } else {
                relatedList.setSelection(0);
            }
            backTopView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_alarm_activity);
		
		syncManager = SyncPrefs.getInstance(getApplicationContext());
		
		rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
		applyWindowStyle(rootLayout);
		backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		// The alarm arrives as a JSON string under "alarmData", and the header below is filled
		// from the parsed bean.
		String alarmData = getIntent().getStringExtra("alarmData");
		WeatherAlarmBean bean = new WeatherAlarmBean();
		bean.parseJson(alarmData);
		
		String city = getIntent().getStringExtra("city");
		// Inflated with no parent and later added as a list header, so the alarm scrolls together
		// with the feed.
		headerView = getLayoutInflater().inflate(R.layout.weather_alarm_header_view, null);
		alarmImage = (ETNetworkImageView) headerView.findViewById(R.id.iv_alarm);
		alarmNameView = (TextView) headerView.findViewById(R.id.tv_alarm_name);
		alarmCityView = (TextView) headerView.findViewById(R.id.tv_alarm_city);
		alarmTimeView = (TextView) headerView.findViewById(R.id.tv_alarm_time);
		alarmDescView = (TextView) headerView.findViewById(R.id.tv_alarm_desc);
		zixunBgView = (TextView) headerView.findViewById(R.id.tv_zixun_bg);
		zixunBgView.setBackgroundColor(AppConfig.themeColor);
		alarmImage.loadImage(bean.iconBig, -1);
		// Title is alarm type, then degree, then the warning suffix string, joined with no
		// separators.
		alarmNameView.setText(bean.alarmType + bean.alarmDegree + getString(R.string.weather_alarm_yujing));
		if(TextUtils.isEmpty(city)){
			alarmCityView.setVisibility(View.GONE);
		}else{
			alarmCityView.setVisibility(View.VISIBLE);
			alarmCityView.setText(city);
		}
        // bean.time must match yyyy-MM-dd HH:mm:ss and is shown as month/day hour:minute plus the
        // publish suffix. A null or differently formatted time throws, and the label is hidden
        // instead.
        try {
            SimpleDateFormat sfFm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
            Date date = sfFm.parse(bean.time);
            alarmTimeView.setVisibility(View.VISIBLE);
            alarmTimeView.setText(formatter.format(date) + getString(R.string.publish));
        } catch (Exception e) {
            e.printStackTrace();
            alarmTimeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.desc)) {
            // Turns each literal two-character sequence backslash-r in the text into a real line
            // break.
            String desc = bean.desc.replace("\\r", "\n");
            alarmDescView.setText(desc);
        }else{
        	alarmDescView.setText("");
        }
        ViewUtils.setStrokeStyle(alarmTimeView, 2, getResources().getColor(R.color.black_10), getResources().getColor(R.color.black_10));
        ViewUtils.setStrokeStyle(alarmCityView, 2, getResources().getColor(R.color.color_33c2c3c4), getResources().getColor(R.color.color_33c2c3c4));
        
        backTopView = (ImageView) findViewById(R.id.iv_backTop);
        backTopView.setOnClickListener(this);
        relatedList = (ETBaseListView) findViewById(R.id.lv_related);
        relatedList.setOnScrollListener(new WeatherAlarmScrollListener(this));
        relatedList.setOnUpDownScrollListener(new WeatherAlarmSwipeReporter(this));
        // Footer stays hidden until the first page arrives and hasMore says more pages exist.
        footerLoading = new LoadingViewBottom(this);
        footerLoading.setContentVisibility(View.GONE);
        // Header and footer are added before setAdapter, which older ListView versions require.
        relatedList.addFooterView(footerLoading);
        relatedList.addHeaderView(headerView);
        adapter = new FeedCardAdapter(this, 13);
        relatedList.setAdapter(adapter);
        
        // Starts with page 1, whose result replaces the list.
        loadPage(page);
        
        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme((TextView)findViewById(R.id.tv_title), this);
	}
	
	@Override
	protected void onDestroy() {
			
		super.onDestroy();
	}

	@Override
	protected void onPause() {
			
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.reportStat("page_view", -102L, 13, 0, "", "");
	}
	
	/**
	 * Message codes for uiHandler. The loader sends the literal values 1, 2 and 3, so these
	 * numbers must stay in step with it.
	 */
	private final int replaceListWhat = 1;
	private final int appendListWhat = 2;
	private final int hideLoadingWhat = 3;
	private final int reportExposureWhat = 4;

	/**
	 * Created during activity construction on the main thread, so its messages run on the main
	 * looper.
	 */
	UiHandler uiHandler = new UiHandler();
	
	class UiHandler extends Handler{
		private UiHandler() {}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// First page: replaces items. On an empty result, the list and footer are left as they
			// were, but exposure is still reported 500 ms later, after rows are laid out.
			case replaceListWhat:
				ArrayList<LifeItem> rItems = (ArrayList<LifeItem>) msg.obj;
				items.clear();
				items.addAll(rItems);
				if(items.size() > 0){
					relatedList.setVisibility(View.VISIBLE);
					adapter.setItems(items);
					adapter.notifyDataSetChanged();
					if(hasMore==1){
						footerLoading.setContentVisibility(View.VISIBLE);
					}else{
						footerLoading.setContentVisibility(View.GONE);
					}
				}
				sendEmptyMessageDelayed(reportExposureWhat, 500);
				break;
				
			// Later pages are appended. The footer stays visible while hasMore is 1 to show that
			// more is loading.
			case appendListWhat:
				ArrayList<LifeItem> aItems = (ArrayList<LifeItem>) msg.obj;
				items.addAll(aItems);
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
				if(hasMore==1){
					footerLoading.setContentVisibility(View.VISIBLE);
				}else{
					footerLoading.setContentVisibility(View.GONE);
				}
				break;
				
			// Sent on every loader failure or missing data; hides the footer.
			case hideLoadingWhat:
				footerLoading.setContentVisibility(View.GONE);
				break;
			
			case reportExposureWhat:
				reportExposure();
				break;
			// Redraws the rows from the current items without changing them.
			case 5:
			    adapter.notifyDataSetChanged();
			    break;
			}
		}
	}
}
