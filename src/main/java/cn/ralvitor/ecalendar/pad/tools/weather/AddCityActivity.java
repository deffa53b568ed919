/*
 * Manages the list of weather cities: it shows them, lets the user reorder them by drag, delete
 * them, add new ones (at most 9) and refresh their weather. onCreate reads the launch flags, then
 * initViews loads the cities from WeatherCityManager, sets up the drag list and queues message 0
 * so handlerMessage can build the adapter. Adding a city goes through ChooseCityActivity with
 * request code 4001. The result is written to CalendarDatabase and inserted at the same index into
 * both cityList and the manager's cityInfos, and a one-city refresh is started that pendingIndex
 * and hasPendingRefresh track. When the page finishes, cityChanged decides whether to reopen the
 * main page or report the change.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.ECalendarFragment;
import cn.ralvitor.ecalendar.pad.bus.event.CityChangeEvent;
import cn.ralvitor.ecalendar.pad.bus.event.WeatherChangeEvent;
import cn.ralvitor.ecalendar.pad.bean.CityBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.ActivityCallback;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.CityManager;
import cn.ralvitor.ecalendar.pad.manager.UiHandler;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeatherCityManager;
import cn.ralvitor.ecalendar.pad.view.dragsort.DragSortController;
import cn.ralvitor.ecalendar.pad.view.dragsort.DragSortListView;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class AddCityActivity extends EFragmentActivity implements View.OnClickListener, ActivityCallback {
	private ETIconButtonTextView   btnBack;
	private ETIconButtonTextView   btnAdd;
	private ETIconButtonTextView   btnCityEdit;
	private DragSortListView       lvCity;
	/**
	 * Its fixed count pins the located city at position 0 so it cannot be dragged away.
	 */
	DragSortController             dragSortController;
	CityListAdapter                adapter;
	ArrayList<CityBean>            cityList;
	Activity                       activity;
	/**
	 * Flipped only by toggleEditMode; the adapter mode (1 while editing, 0 otherwise) mirrors it
	 * and is what onKeyDown checks.
	 */
	boolean                        isEditing   = false;
	boolean                        loaded      = false;
	/**
	 * True while the refresh of a newly added city is running; back and page finish both cancel it
	 * and reset pendingIndex.
	 */
	boolean                        hasPendingRefresh = false;
	/**
	 * Position of the newly added city in cityList, passed to refreshCity; -1 when no refresh is
	 * pending.
	 */
	int                            pendingIndex = -1;
	public int                     selectedIndex = -1;
	PullToRefreshRelativeLayout    refreshLayout;
	CityManager cityManager;
	/**
	 * Receives the results of both single-city and all-city refreshes started by refreshWeather.
	 */
	CityManager.Callback cityListener = new AddCityWeatherCallback(this);
	/**
	 * Built with this activity, which implements ActivityCallback; message 0 sent through it is
	 * handled in handlerMessage.
	 */
	UiHandler messageHandler = new UiHandler(this);
	CalendarDatabase	cityDb;
	private LinearLayout rootLayout;
	boolean				cityAdded	= false;
	/**
	 * Set after a city is added; it makes onPageFinish either restart the main page or post a
	 * WeatherChangeEvent.
	 */
	boolean				cityChanged	= false;
	boolean				isFromLocalTab	= false;
	/** 从桌面widget切换城市 */
	private boolean isFromWidgetChangeCity = false;
	
	/**
	 * Switches between browse mode and drag-sort edit mode. While editing, pull-to-refresh is
	 * disabled, the edit button shows type 16 instead of 15, and dragging is enabled on the list.
	 */
	final void toggleEditMode() {
		// isEditing still holds the old value here, so the new order is saved, the list reloaded
		// and a CityChangeEvent posted only when leaving edit mode.
		if (isEditing && loaded) {
			cityDataManager.saveSort();
			cityList = cityDataManager.getCityList();
			EventBus.getDefault().post(new CityChangeEvent());
		}
		
		isEditing = !isEditing;
		
		refreshLayout.setIsCanPullToRefresh(!isEditing);
		btnCityEdit.setButtonType(isEditing ? 16 : 15);
		
		if (adapter != null) {
			if (isEditing) {
				lvCity.setDragEnabled(true);
				adapter.setMode(1);
			} else {
				lvCity.setDragEnabled(false);
				adapter.setMode(0);
			}
		}
	}

	/**
	 * Order matters: rootLayout must be found before initBackground uses it, and cityDataManager
	 * must be set before initListView reads its hasLocation flag.
	 */
	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.linear);
		setupRootView(rootLayout);
		initBackground();
		cityDataManager = WeatherCityManager.getInstance(getApplicationContext());
		// Cities are loaded into the manager before getCityList is read, so the list reflects the
		// stored cities.
		cityDataManager.loadCities();
		cityList = cityDataManager.getCityList();
		cityManager = CityManager.getInstance(getApplicationContext());
		initListView();


		btnBack = (ETIconButtonTextView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		
		btnAdd = (ETIconButtonTextView) findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(this);
		
		btnCityEdit = (ETIconButtonTextView) findViewById(R.id.btn_city_edit);
		btnCityEdit.setOnClickListener(this);
		
		refreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.pull_to_refresh_layout);
		refreshLayout.setTextColorType(1);
		refreshLayout.setOnRefreshListener(new AddCityRefreshListener(this));
		
	}

	private void initListView() {
		lvCity = (DragSortListView) findViewById(R.id.lv_city);
		lvCity.setOnItemClickListener(new AddCityItemClickListener(this));
		lvCity.setOnItemLongClickListener(new AddCityItemLongClickListener(this));
		
		// The adapter is not built here: message 0 is queued, and handlerMessage creates the
		// adapter when it is handled.
		messageHandler.sendEmptyMessage(0);
		
		// Init drag sort controller
		dragSortController = new DragSortController(lvCity);
		dragSortController.setRemoveEnabled(false);
		dragSortController.setDragInitMode(0);
		dragSortController.setDragHandleId(R.id.iv_drag);
		dragSortController.setSortEnabled(true);
		dragSortController.setBackgroundColor(getResources().getColor(R.color.white_40));
		
		// 有定位城市时固定第一项
		if (cityDataManager.hasLocation) {
			dragSortController.setFixedCount(1);
		} else {
			dragSortController.setFixedCount(0);
		}
		
		lvCity.setFloatViewManager(dragSortController);
		lvCity.setOnTouchListener(dragSortController);
		lvCity.setDragEnabled(true);
		lvCity.setDropListener(new AddCityDragListener(this));
		lvCity.setDivider(null);
	}

	/**
	 * Picks the root background from resolveBackgroundMode. Mode 0 uses appManager's default
	 * bitmap. Any other mode prefers the user's background file if its path exists. Without that
	 * file, mode 2 falls back to the default bitmap and every other mode to a solid colour.
	 */
	private void initBackground() {
		int bgType = resolveBackgroundMode();
		
		if (bgType == 0) {
			// setBackground exists only from Jelly Bean on, so older releases use
			// setBackgroundDrawable.
			if (AppConstants.sdkInt >= Build.VERSION_CODES.JELLY_BEAN)
				rootLayout.setBackground(new BitmapDrawable(appManager.getBackgroundBitmap()));
			else
				rootLayout.setBackgroundDrawable(new BitmapDrawable(appManager.getBackgroundBitmap()));
		} else {
			String bg = AppSettings.getInstance(getApplicationContext()).getBgName();
			
			if (!TextUtils.isEmpty(bg) && new File(bg).exists()) {
				Bitmap cachedBg = appManager.getBackground();
				
				// The decoded bitmap is stored in appManager, so the next pass through here takes
				// the cached bitmap without reading the file again.
				if (cachedBg == null) {
					Drawable d = Drawable.createFromPath(bg);
					cachedBg = d != null ? ((BitmapDrawable) d).getBitmap() : null;
					appManager.setBackground(cachedBg);
				}
				
				if (AppConstants.sdkInt >= Build.VERSION_CODES.JELLY_BEAN)
					rootLayout.setBackground(new BitmapDrawable(cachedBg));
				else
					rootLayout.setBackgroundDrawable(new BitmapDrawable(cachedBg));
			} else {
				if (bgType == 2) {
					if (AppConstants.sdkInt >= Build.VERSION_CODES.JELLY_BEAN)
						rootLayout.setBackground(new BitmapDrawable(appManager.getBackgroundBitmap()));
					else
						rootLayout.setBackgroundDrawable(new BitmapDrawable(appManager.getBackgroundBitmap()));
				} else
					rootLayout.setBackgroundColor(appManager.getBackgroundColor());
			}
		}
	}

	/**
	 * Leaving the page first cancels any pending single-city refresh, with a toast. If a city
	 * changed, a widget launch restarts the main page with the isFromWidgetChangeCity extra.
	 * Otherwise the page returns RESULT_OK and posts a WeatherChangeEvent of type 0.
	 */
	@Override
	protected void onPageFinish() {
		if (hasPendingRefresh) {
			hasPendingRefresh = false;
			pendingIndex = -1;
			ViewUtils.showToast(this.activity.getApplicationContext(), R.string.cancal_refresh);
			cityManager.cancelRefresh(true);
		}
		if (cityChanged) {
            if (isFromWidgetChangeCity){
                Intent intent = new Intent();
                intent.putExtra("isFromWidgetChangeCity",true);
                ViewUtils.startMainPage(activity, intent);
            }else {
                setResult(Activity.RESULT_OK, new Intent());
				// 通知界面天气数据改变
				WeatherChangeEvent changeEvent = new WeatherChangeEvent();
				changeEvent.type = 0;
				EventBus.getDefault().post(changeEvent);
			}
		}
		super.onPageFinish();
	}

	@Override
	public void handlerMessage(Message msg) {
		// The first message 0 creates the adapter with the saved chosen-city id as the selection
		// and attaches the delete callback. Later ones only refresh the rows.
		if (msg.what == 0) {
			if (adapter == null) {
				adapter = new CityListAdapter(activity);
				int index = calendarSettings.getChooseCityId();
				adapter.setCities(cityList, index);
				adapter.setDeleteListener(new CityDeleteCallback(this));
				lvCity.setAdapter(adapter);
			} else
				adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the city picked in ChooseCityActivity, which was started with request code 4001
		// from the add button.
		if (resultCode == Activity.RESULT_OK && requestCode == 4001) {
			String cityName = data.getStringExtra("cityname");
			String cityKey = data.getStringExtra("citykey");
			String province = data.getStringExtra("province");
			boolean isFromGPS = data.getBooleanExtra("isFromGPS", false);
			CityBean city = new CityBean();
			city.name = city.cityName = cityName;
			city.cityKey = city.cityId = cityKey;
			city.province = province;
			cityDb = CalendarDatabase.getInstance(this.getApplicationContext());
			Cursor cr = null;
			if (isFromGPS) {
				cityDb.saveLocationWeather(cityKey, cityName, "", 0);
				cr = cityDb.getWeatherCacheByIdKeyAndLocation(cityKey, "1");
			} else {
				// A non-GPS city is saved with cityList.size() as its last argument, which is the
				// position it will take once appended.
				cityDb.saveWeatherCache(cityKey, cityName, "", 0, cityList.size());
				cr = cityDb.getWeatherCacheByIdKeyAndLocation(cityKey, "0");
				
			}
			// The first column of the first row becomes the city's id and the chosen city, so the
			// new city is marked selected.
			if (cr != null && cr.moveToNext()) {
				int cityIndex = cr.getInt(0);
				city.id = cityIndex;
				calendarSettings.setChooseCityId(cityIndex);
			}
			if (cr != null) {
				cr.close();
			}

			// 从本地页进入时，通知首页天气已更新
			if(isFromLocalTab){
				ECalendarFragment.refreshPending = true;
				String action_str = "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE";
				BroadcastUtils.sendBroadcast(this,action_str);
			}
			
			AppSettings.getInstance(getApplicationContext()).setCity(cityName, cityKey);
			cityChanged = true;

			// Only one located city is kept. The old one is removed at the same index from both
			// cityList and cityInfos, since the two lists are kept index-aligned. The new city is
			// then inserted at 0. For example, a list of 3 with the location at index 0 becomes 2
			// and then 3 again, with the new city first.
			if (isFromGPS) {
				int index = -1;
				for (int i = 0; i < cityList.size(); i++) {
					CityBean cityBean = cityList.get(i);
					if (cityBean.isLocation) {
						index = i;
						break;
					}
				}
				ViewUtils.log("jdoe xxx " + index);
				if (index != -1 && index < cityList.size()) {
					// 把默认位置的移除掉，再加进去
					cityList.remove(index);
					cityDataManager.getCityInfos().remove(index);
				}
				city.isLocation = true;
				cityDataManager.hasLocation = true;
				dragSortController.setFixedCount(1);
				cityList.add(0, city);
			} else {
				city.isLocation = false;
				cityList.add(city);
			}

			WeatherInfo cityInfo = new WeatherInfo();
			cityInfo.cityName = cityName;
			cityInfo.cityKey = cityKey;
			// Example: with 3 cities and a non-GPS pick, the city is appended at index 3 and
			// pendingIndex = 4 - 1 = 3. A GPS pick always gets pendingIndex 0, and the new order
			// is saved at once.
			if (isFromGPS) {
				cityDataManager.getCityInfos().add(0, cityInfo);
				pendingIndex = 0;
				cityDataManager.saveSort();
			} else {
				cityDataManager.getCityInfos().add(cityInfo);
				pendingIndex = cityList.size() - 1;
			}
			cityAdded = true;
			hasPendingRefresh = true;
			// Passing false refreshes only the new city, at pendingIndex.
			refreshWeather(false, cityKey, cityName);

			// The adapter may not exist yet if message 0 is still queued, so it is built here,
			// with the new city's id selected.
			if (adapter == null) {
				adapter = new CityListAdapter(activity);
				adapter.setCities(cityList, city.id);
				lvCity.setAdapter(adapter);
			} else {
				adapter.setCities(cityList, city.id);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				cityManager.cancelRefresh(true);
				exitActivity();
				break;
			
			case R.id.btn_city_edit:
				StatisticsUtils.onEvent("click", -101, 13, 0, "", "");
				toggleEditMode();
				break;
			
			case R.id.btn_add:
				// The list is capped at 9 cities; at the cap the chooser is not opened.
				if (cityList.size() >= 9) {
					ViewUtils.showToast(activity, getString(R.string.city_too_much));
					return;
				}
				
				String locatedKey = "";
				ArrayList<String> cityImport = new ArrayList<String>();
				
				// The located city's key is passed separately from the other keys, so the chooser
				// gets both the plain list and the location key.
				for (CityBean city : cityList) {
					if (city.isLocation)
						locatedKey = city.cityKey;
					else
						cityImport.add(city.cityKey);
				}
				
				Intent intent = new Intent(AddCityActivity.this, ChooseCityActivity.class);
				intent.putStringArrayListExtra("cityKeyList", cityImport);
				intent.putExtra("locationCityKey", locatedKey);
				startActivityForResult(intent, 4001);
				break;
		}
	}
	
	/**
	 * Holds the stored city order and cityInfos; toggleEditMode and onActivityResult save the sort
	 * order through it.
	 */
	WeatherCityManager cityDataManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Both launch flags are read before the views are built. They only affect the result sent
		// when the page finishes.
		this.isFromLocalTab = intent.getBooleanExtra("isFromLocalTab",false);
        // 从桌面widget切换城市
        this.isFromWidgetChangeCity = intent.getBooleanExtra("isFromWidgetChangeCity",false);

		setContentView(R.layout.activity_add_city);
		// Must be set before the queued message 0 builds the adapter, because the adapter is
		// created from it.
		this.activity = this;
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back undoes one thing at a time: first it leaves edit mode, then it cancels a pending
		// refresh, and only then does it exit. Each case consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (adapter != null && adapter.getMode() == 1) {
				toggleEditMode();
				return true;
			} else if (hasPendingRefresh) {
				hasPendingRefresh = false;
				pendingIndex = -1;
				ViewUtils.showToast(this.activity.getApplicationContext(), R.string.cancal_refresh);
				cityManager.cancelRefresh(true);
				return true;
			}
			
			exitActivity();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtils.onEvent("page_view", -100, 13, 0, "", "");
	}

	/**
	 * With refreshAll true every city in cityList is refreshed; otherwise only the given city at
	 * pendingIndex. Both report to cityListener.
	 */
	public void refreshWeather(final boolean refreshAll, final String cityKey, final String city) {
		if(refreshAll) {
			cityManager.refreshAll(cityList, cityListener);
		} else {
			cityManager.refreshCity(cityKey, city, pendingIndex, cityListener);
		}
	}
}
