/*
 * Lets the user pick a place, either from a location fix, from typed text, or from search results.
 * On open it checks location permission and asks LocationManager for a fix; a successful fix opens
 * DrawMapActivity with the coordinates and city, then closes this screen. Typing switches the
 * screen into search mode and clears the list. The search key starts a background
 * AddressSearchTask, and mHandler applies the outcome when it receives an MSG_SEARCH_* code. Each
 * tap that ends the screen returns name, cityKey, lat, lon and an address_flag through setResult:
 * 3 for a result row, 2 for the city or typed text, and 1 or 0 for the no-address row. The fields
 * listMode and searching are shared by the text watcher, the search key, the scroll listener and
 * the handler.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.PermissionChecker;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import cn.ralvitor.ecalendar.pad.bean.PlaceItem;
import cn.ralvitor.ecalendar.pad.bean.PlaceList;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.LocationManager;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionCallback;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.padcalendar.R;

/**
 * Clicks on the back button, the header rows, the typed-text row, the delete button and the
 * permission row all arrive in onClick below, matched by view identity.
 */
public class AddressSelectActivity extends EFragmentActivity implements View.OnClickListener {
	ListView searchListView;
	AddressAdapter adapter;
	LinearLayout curInputLayout;
	TextView userAddressText;
	TextView userInputText;
	Button deleteButton;
	String latitude = "";
	String longitude = "";
	String selectedName = "";
	String cityKey = "";
	EditText addressEdit;
	PlaceList placeList = new PlaceList();
	LoadingViewBottom loadingViewBottom;

	Context context;
	/**
	 * The caller's life_flag extra. 0 shows the current-location row in the header; any other
	 * value shows the no-address row instead. When it is 1, the delete button tracks whether the
	 * field holds text.
	 */
	int lifeFlag = 0;

	/**
	 * The list state: 1 while the field is empty, 2 once text is typed or a search is sent, and 3
	 * is the only value that lets scrolling fetch more.
	 */
	int listMode = 1;
	/**
	 * Set to 1 when a location fix succeeds.
	 */
	int pageState = 0;
	/**
	 * True while a search is pending. It blocks result taps and stops the search key from showing
	 * the full-screen loader twice.
	 */
	boolean searching = false;

	private Animation showAnimation, hideAnimation;
	private LinearLayout myAddressLayout, noAddressLayout;
	private ETIconButtonTextView backButton;
	LoadingView loadingView;
	/**
	 * The caller's address_flag. The values 0 and 2 label the no-address row as one state and make
	 * it return 1; any other value gives the other label and returns 0.
	 */
	private int addressFlag = 0;
	LinearLayout noPermissionLayout;
	private LinearLayout setPermissionLayout;
	/**
	 * Set to false when onCreate finds permission missing, so that onResume knows it must retry
	 * the location request after the user grants permission.
	 */
	boolean hasPermission = true;

	/**
	 * Must run after lifeFlag and addressFlag are read, because the header's label and row
	 * visibility depend on them.
	 */
	private void initViews() {
		applyWindowStyle((RelativeLayout) findViewById(R.id.rl_root));
		// Inflated without a parent because it is attached later as the list's header. This makes
		// every adapter index one higher as a list position.
		View headView = LayoutInflater.from(context).inflate(R.layout.address_select_head, null);

		loadingView = (LoadingView) findViewById(R.id.loadingView);
		// On retry after an error, only the location request is repeated. The listener below hides
		// the loader again.
		loadingView.setClicklistener(new LoadingView.OnLoadingViewClickListener() {

			@Override
			public void onReloadData() {
				LocationManager mLocationManager = LocationManager.getInstance(context);
				mLocationManager.requestLocation(AddressSelectActivity.class.getName(), locationListener);
			}
		});

		backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		addressEdit = (EditText) findViewById(R.id.edit_address);
		addressEdit.setOnEditorActionListener(editorActionListener);
		addressEdit.addTextChangedListener(addressTextWatcher);

		userAddressText = (TextView) headView.findViewById(R.id.text_address_user);

		deleteButton = (Button) findViewById(R.id.button_delete_position);
		deleteButton.setOnClickListener(this);

		myAddressLayout = (LinearLayout) headView.findViewById(R.id.ll_my_address);
		myAddressLayout.setOnClickListener(this);

		// 定位定格的布局
		noAddressLayout = (LinearLayout) headView.findViewById(R.id.ll_no_address);
		noAddressLayout.setOnClickListener(this);
		TextView addressIconView = (TextView) headView.findViewById(R.id.tv_address_icon);
		// Same split as the no-address click in onClick, so the label always matches the flag that
		// tapping the row will return.
		if (addressFlag == 0 || addressFlag == 2) {
			addressIconView.setText(R.string.city_no_address);
		} else {
			addressIconView.setText(R.string.show_address);
		}

		curInputLayout = (LinearLayout) findViewById(R.id.ll_cur_input);
		curInputLayout.setOnClickListener(this);
		// Hidden until the text watcher sees non-empty input.
		curInputLayout.setVisibility(View.GONE);

		userInputText = (TextView) findViewById(R.id.tv_user_input);

		// The footer spinner shown while loading more results. It starts hidden and every new
		// query hides it again.
		loadingViewBottom = new LoadingViewBottom(this);
		loadingViewBottom.setContentVisibility(View.GONE);

		searchListView = (ListView) findViewById(R.id.listView_search_adress);
		searchListView.addHeaderView(headView);
		searchListView.addFooterView(loadingViewBottom);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ViewUtils.hideSoftInput(addressEdit);
				// The header takes list position 0, so position 1 maps to items[0]. The bounds
				// check also drops taps on the header and on the footer, which sits at
				// items.size() + 1.
				if (placeList != null && position - 1 >= 0 && position - 1 < placeList.items.size()) {
					// Taps are ignored while the footer spinner is visible or a search is still
					// running, so a list that is about to be replaced cannot be selected.
					if (loadingViewBottom != null && loadingViewBottom.findViewById(R.id.dialog_view).getVisibility() != View.VISIBLE && !searching) {
						final PlaceItem place = placeList.items.get(position - 1);
						Intent i = new Intent();
						i.putExtra("name", TextUtils.isEmpty(place.displayName) ? place.name : place.displayName);
						// Flag 3 marks a chosen search result. The display name is preferred over
						// the raw name when present.
						i.putExtra("address_flag", 3);
						i.putExtra("address", place.address);
						i.putExtra("cityKey", place.cityKey);
						i.putExtra("lat", place.latitude);
						i.putExtra("lon", place.longitude);
						setResult(RESULT_OK, i);
						exitActivity();
					}
				}
			}
		});
		searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loading more is allowed only in listMode 3 and only while the footer is not
				// already visible, to avoid overlapping requests.
				if (placeList != null && listMode == 3 && loadingViewBottom != null) {// 获取更多
					if (loadingViewBottom.getVisibility() != View.VISIBLE) {
						// Because && binds tighter than ||, any touch scroll triggers a search. A
						// fling triggers one only past the end: with total 20, the last visible
						// position must be greater than 19.
						if (scrollState == SCROLL_STATE_TOUCH_SCROLL
								|| scrollState == SCROLL_STATE_FLING && view.getLastVisiblePosition() > placeList.total - 1) {
							searchAddress(addressEdit.getText().toString().trim());
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		// setPlaces must come before setAdapter, because getCount reads places.items right away.
		adapter = new AddressAdapter();
		adapter.setPlaces(placeList);
		searchListView.setAdapter(adapter);

		// Shows exactly one of the two header rows, chosen by lifeFlag.
		if (lifeFlag == 0) {
			myAddressLayout.setVisibility(View.VISIBLE);
			noAddressLayout.setVisibility(View.GONE);
		} else {
			myAddressLayout.setVisibility(View.GONE);
			noAddressLayout.setVisibility(View.VISIBLE);
		}

		noPermissionLayout = (LinearLayout) findViewById(R.id.ll_no_permission);
		setPermissionLayout = (LinearLayout) findViewById(R.id.ll_set_permission);
		setPermissionLayout.setOnClickListener(this);

		// 设置沉浸
		ViewUtils.applyTheme(backButton, this);
		ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);

	}

	/**
	 * The keyboard's search action. It clears the old results, shows a loader and starts a query
	 * for the trimmed text. It always returns true, so the editor never handles the action itself.
	 */
	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (EditorInfo.IME_ACTION_SEARCH == actionId) {
				// 先隐藏键盘
				ViewUtils.hideSoftInput(addressEdit);
				// A blank query only hides the keyboard and starts no search.
				if (addressEdit.getText().toString().trim().equals("")) {
				} else {
					if (adapter != null) {
						placeList.items.clear();
						adapter.setPlaces(placeList);
						adapter.notifyDataSetChanged();
					}
					// The items were just cleared, so this branch normally goes to the else. There
					// the full-screen loader is shown only if no search is already running.
					if (placeList.items.size() > 0) {
						loadingViewBottom.setContentVisibility(View.VISIBLE);
						loadingViewBottom.setLoadingState(true);
						searching = true;
					} else {
						if (!searching) {
							searching = true;
							loadingView.showLoading();
						}
					}
					// Mode 2 makes mHandler apply the results this search brings back.
					listMode = 2;
					searchAddress(addressEdit.getText().toString().trim());
				}
			}
			return true;
		}
	};

	/**
	 * 检查是否有地理位置权限
	 */
	public boolean hasLocationPermission() {
		// Both the fine and the coarse permission must be granted. If the check throws, the method
		// reports true and the normal location flow runs.
		boolean result = true;
		try {
			result = (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
					&& (PermissionChecker.checkSelfPermission(this,
							Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click before the view is matched.
		ViewUtils.hideSoftInput(addressEdit);
		if (v == backButton) {
			exitActivity();
		} else if (v == myAddressLayout) {
			// With no city stored yet, the tap retries the location request. After a fix, it
			// returns the city name with flag 2 and an empty address.
			if (TextUtils.isEmpty(selectedName)) {
				LocationManager mLocationManager = LocationManager.getInstance(context);
				mLocationManager.requestLocation(AddressSelectActivity.class.getName(), locationListener);
			} else {
				Intent i = new Intent();
				i.putExtra("address_flag", 2);
				i.putExtra("name", selectedName);
				i.putExtra("address", "");
				i.putExtra("cityKey", cityKey);
				i.putExtra("lat", latitude);
				i.putExtra("lon", longitude);
				setResult(RESULT_OK, i);
				exitActivity();
			}
		} else if (v == deleteButton) {
			addressEdit.setText("");
		} else if (v == noAddressLayout) {
			Intent i = new Intent();
			// The returned flag is the opposite of the label chosen in initViews. It returns no
			// name.
			if (addressFlag == 0 || addressFlag == 2) {
				i.putExtra("address_flag", 1);
			} else {
				i.putExtra("address_flag", 0);
			}
			i.putExtra("cityKey", cityKey);
			i.putExtra("lat", latitude);
			i.putExtra("lon", longitude);
			setResult(RESULT_OK, i);
			exitActivity();
		} else if (v == curInputLayout) {
			Intent i = new Intent();
			i.putExtra("name", addressEdit.getText().toString().trim());
			i.putExtra("address_flag", 2);
			i.putExtra("cityKey", cityKey);
			i.putExtra("lat", latitude);
			i.putExtra("lon", longitude);
			setResult(RESULT_OK, i);
			exitActivity();
		} else if (v == setPermissionLayout) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The app-details settings screen lets the user grant location permission by hand.
			// Builds at or below 8 use the older InstalledAppDetails component. onResume rechecks
			// when the user comes back.
			if (android.os.Build.VERSION.SDK_INT >= 9) {
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.fromParts("package", getPackageName(), null));
			} else if (android.os.Build.VERSION.SDK_INT <= 8) {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
				intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
			}
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_select);
		context = this;
		// Both extras must be read before initViews, which uses them to set the header.
		lifeFlag = getIntent().getIntExtra("life_flag", 0);
		addressFlag = getIntent().getIntExtra("address_flag", 0);
		initViews();

		if (!hasLocationPermission()) {// 没权限
			noPermissionLayout.setVisibility(View.VISIBLE);
			hasPermission = false;
			// The callback ignores the answer. A grant is picked up in onResume, which runs when
			// the activity returns to the foreground.
			PermissionUtils.requestPermissions(this, new PermissionCallback() {
				@Override
				public void onResult(boolean granted) {
				}
			}, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
		} else {// 有权限
			hasPermission = true;
			noPermissionLayout.setVisibility(View.GONE);
			loadingView.showLoading();
			LocationManager mLocationManager = LocationManager.getInstance(context);
			mLocationManager.requestLocation(AddressSelectActivity.class.getName(), locationListener);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only after a missing permission was later granted. It hides the warning and starts
		// the same location request as onCreate.
		if (!hasPermission && hasLocationPermission()) {// 有权限
			hasPermission = true;
			noPermissionLayout.setVisibility(View.GONE);
			loadingView.showLoading();
			LocationManager mLocationManager = LocationManager.getInstance(context);
			mLocationManager.requestLocation(AddressSelectActivity.class.getName(), locationListener);
		}
	}

	LocationManager.LocationListener locationListener = new LocationManager.LocationListener() {

		@Override
		public void onLocationSuccess(final BDLocation location, int currentTime, int callbackCode) {
			// A null location on a callback whose currentTime is below 2 is ignored silently. A
			// null on a later callback shows the error view.
			if (currentTime < 2 && location == null) {
				return;
			}
			loadingView.hideLoading();
			if (location == null) {
				loadingView.showErrorView();
				return;
			}
			String address = location.getAddress().address;
			pageState = 1;
			cityKey = location.getCityCode();
			selectedName = location.getCity();
			// If the street address is blank, the city name is used. For example, a fix with an
			// empty address in a city sends that city as both address and city.
			if (address == null || TextUtils.isEmpty(address.trim())) {
				address = location.getCity();
			}
			// A successful fix leaves this screen. DrawMapActivity receives the coordinates,
			// cityKey, address and city, and this activity finishes without setting a result.
			Intent map = new Intent(AddressSelectActivity.this, DrawMapActivity.class);
			map.putExtra("Lat", location.getLatitude());
			map.putExtra("Lng", location.getLongitude());
			map.putExtra("cityKey", cityKey);
			map.putExtra("address", address);
			map.putExtra("city", selectedName);
			startActivity(map);
			finish();
		}

		@Override
		public void onNotStartLocation() {
			loadingView.hideLoading();
			loadingView.showErrorView();
		}

	};

	final void searchAddress(final String s) {
		// Offline, the method resets the search state and loader here, because no result message
		// will arrive to do it.
		if (!HttpManager.isNetworkAvailable(this)) {
			ViewUtils.showToast(this, R.string.checknet);
			searching = false;
			loadingView.hideLoading();
			return;
		} else {
			// The query runs off the main thread. mHandler applies its outcome.
			ApplicationManager.getInstance().executeBackground(new AddressSearchTask(this, s));
		}
	}

	private final int MSG_SEARCH_START = 0x005;
	private final int MSG_SEARCH_SUCCESS = 0x006;
	private final int MSG_SEARCH_EMPTY = 0x007;
	private final int MSG_SEARCH_FAIL = 0x008;
	private final int MSG_SEARCH_ERROR = 0x009;

	/**
	 * Created on the main thread as a field, so every message it receives updates the views there.
	 * MSG_SEARCH_START and MSG_SEARCH_FAIL have no case, so they fall to default and do nothing.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SEARCH_ERROR :
					searching = false;
					if (adapter != null) {
						adapter.setPlaces(placeList);
						adapter.notifyDataSetChanged();
					}
					loadingView.hideLoading();
					break;
				case MSG_SEARCH_SUCCESS :
					// Results apply only in mode 2. If the field was cleared while the search ran,
					// listMode is 1 and the stale results are not shown.
					if (listMode == 2) {
						if (adapter != null) {
							adapter.setPlaces(placeList);
							adapter.notifyDataSetChanged();
						}
						if (placeList.total > placeList.items.size()) {
							loadingViewBottom.setContentVisibility(View.GONE);
						} else {
							loadingViewBottom.setContentVisibility(View.GONE);
						}
					}
					// Every handled outcome clears searching and hides the full-screen loader, so
					// taps on results are accepted again.
					searching = false;
					loadingView.hideLoading();
					break;
				case MSG_SEARCH_EMPTY :
					if (listMode == 2) {
						if (adapter != null) {
							adapter.setPlaces(placeList);
							adapter.notifyDataSetChanged();
						}
						loadingViewBottom.setContentVisibility(View.GONE);
					}
					searching = false;
					loadingView.hideLoading();
					break;
				default :
					break;
			}
		}
	};

	/**
	 * Grows the view's height from 0 to 42dp over 400 ms. At 2x density, dimen is 84 px, so
	 * halfway through (interpolatedTime 0.5) the height is 42 px. The animation is built on the
	 * first call and reused, keeping the view and dimen captured then.
	 */
	void playShowAnimation(final View view) {
		final int dimen = ViewUtils.dip2px(context, 42.0F);
		if (null == showAnimation) {
			showAnimation = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					ViewGroup.LayoutParams lp = view.getLayoutParams();
					lp.height = (int) (dimen * interpolatedTime);
					view.setLayoutParams(lp);
				}
			};
			showAnimation.setDuration(400);
		}
		view.startAnimation(showAnimation);
	}

	void playHideAnimation(final View view) {
		final int dimen = ViewUtils.dip2px(context, 42.0F);
		if (null == hideAnimation) {
			hideAnimation = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					ViewGroup.LayoutParams lp = view.getLayoutParams();
					// The reverse of the show animation: the height runs from dimen down to 0 over
					// 400 ms.
					lp.height = (int) (dimen - dimen * interpolatedTime);
					view.setLayoutParams(lp);
				}
			};
			hideAnimation.setDuration(400);
		}
		view.startAnimation(hideAnimation);
	}

	TextWatcher addressTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Empty text returns the list to mode 1 and hides the typed-text row. When lifeFlag is
			// 1, it also hides the delete button.
			if (TextUtils.isEmpty(s.toString())) {// 为空
				searching = false;
				listMode = 1;
				if (curInputLayout.getVisibility() == View.VISIBLE)
					curInputLayout.setVisibility(View.GONE);
				if (lifeFlag == 1) {
					deleteButton.setVisibility(View.GONE);
				}
			} else {
				// Non-empty text switches to mode 2, mirrors the text into the typed-text row and
				// shows that row, so the raw input can be returned.
				listMode = 2;
				userInputText.setText(s.toString());
				if (curInputLayout.getVisibility() != View.VISIBLE)
					curInputLayout.setVisibility(View.VISIBLE);
				if (lifeFlag == 1) {
					deleteButton.setVisibility(View.VISIBLE);
				}

			}
			// 删掉listview中的数据
			if (adapter != null) {
				// Every edit clears the old results and hides the footer. A new list appears only
				// after the search key is pressed.
				placeList.items.clear();
				adapter.setPlaces(placeList);
				adapter.notifyDataSetChanged();
			}
			loadingViewBottom.setContentVisibility(View.GONE);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};

	/**
	 * Shows the entries of placeList. getItem returns the position rather than the item, so
	 * callers read placeList.items directly, as onItemClick does.
	 */
	class AddressAdapter extends BaseAdapter {

		private PlaceList places;

		/**
		 * @param places
		 *            the places to set
		 */
		public void setPlaces(PlaceList places) {
			this.places = places;
		}

		ViewHolder viewHolder;

		@Override
		public int getCount() {
			// setPlaces must have been called with a non-null list first. initViews does this
			// before attaching the adapter.
			return places.items.size();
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
			// Rows are reused through the ViewHolder kept in the view's tag. The viewHolder field
			// only holds the one for the current call.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.select_place_activity_item, null);
				viewHolder = new ViewHolder();
				viewHolder.addressText = (TextView) convertView.findViewById(R.id.textView1);
				viewHolder.dateText = (TextView) convertView.findViewById(R.id.textView_date);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Guards against a position that is beyond the list after the items were cleared. The
			// recycled row is returned unchanged.
			if (position >= places.items.size()) {
				return convertView;
			}
			PlaceItem place = places.items.get(position);
			viewHolder.addressText.setText(place.name);
			// The second line shows the place description and is hidden when the description is
			// empty.
			if (TextUtils.isEmpty(place.description)) {
				viewHolder.dateText.setVisibility(View.GONE);
			} else {
				viewHolder.dateText.setVisibility(View.VISIBLE);
				viewHolder.dateText.setText(place.description);
			}
			return convertView;
		}

	}

	/**
	 * Caches a row's name and description views so that reused rows skip findViewById.
	 */
	class ViewHolder {
		TextView addressText;
		TextView dateText;
	}
}
