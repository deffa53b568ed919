/*
 * Lets the user pick a weather city by typing a search, tapping a hot city or tapping the
 * GPS-located city. onCreate reads the intent extras, loads the already-added city keys from
 * WeatherCityManager when none were passed, builds the views and then starts location with
 * locationListener. Searches run on the shared executor through SearchCityTask, and
 * sendMessageByType turns completion labels into messages for the ChooseCityHandler in handler. A
 * chosen GPS city goes back either by restarting with an intent or as an activity result plus a
 * CityChangeEvent, depending on needRestartActivity and fromType.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LocationHelper;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.bus.event.CityChangeEvent;
import cn.ralvitor.ecalendar.pad.manager.WeatherCityManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ChooseCityActivity extends EFragmentActivity implements View.OnClickListener {

    private LinearLayout mHotCityLayout, mGPSLayout;
    LinearLayout mSearchLayout;
    private HotCityView mHotCityView;
    AppSettings mSettings;
    private LayoutInflater mInflater;
    ListView mSearchList;
    CityAdapter mCityAdapter;
    TextView mGpsCityText;
    CheckBox mAutoLocationCb;
    private ETIconButtonTextView mBackView;
    private ImageView mSearch;
    private EditText mSearchText;
    private String mLocationCityKey;

    ArrayList<CityInfo> mDefaultCityList = new ArrayList<>();
    ArrayList<CityInfo> mSearchCityList = null;
    private ArrayList<String> mCityKeyList = null;
    CityInfo mGpsCityInfo = null;
    ProgressBar mSearchLoading;
    boolean mRecordHistory;
    boolean needRestartActivity = false;
    int fromType = 0;
    Runnable delayTask = new ChooseCityRefreshTask(this);

    /**
     * Fills mCityKeyList from the cached city list and records the located city's key separately,
     * so isCityAdded can check the two kinds of city in different ways; if several entries are
     * flagged as located, the last one wins.
     */
    private void loadCityKeys() {
        WeatherCityManager cacheManager = WeatherCityManager.getInstance(getApplicationContext());
        cacheManager.loadCities();
        ArrayList<? extends CityInfo> cityInfoList = cacheManager.getCityList();
        mCityKeyList = new ArrayList<>();
        for (CityInfo cityInfo : cityInfoList) {
            // the located city is kept apart from the added cities
            if (cityInfo.isLocation) {
                mLocationCityKey = cityInfo.cityKey;
            } else {
                mCityKeyList.add(cityInfo.cityKey);
            }

        }
    }

    /**
     * Maps the label "search" to MSG_SEARCH_COMPLETE and "gps" to MSG_GPS_DETERMINE; any other
     * label sends the obtained message with what left at 0, which equals MSG_DEFAULT, and a null
     * label throws at equals.
     */
    final void sendMessageByType(String searchRes) {
        Message msg = handler.obtainMessage();
        if (searchRes.equals("search")) {
            msg.what = MSG_SEARCH_COMPLETE;
        } else if (searchRes.equals("gps")) {
            msg.what = MSG_GPS_DETERMINE;
        }
        handler.sendMessage(msg);
    }


    @Override
    protected void onExit() {
        super.onExit();
        // Hides the soft keyboard from the search box as the screen exits, so it does not stay
        // open over the next screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Needs mSettings, fromType, mRecordHistory and mCityKeyList to be set first, because the
     * auto-locate box, the hot city view and the title are set up from them here.
     */
    public void initViews() {
        RelativeLayout rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        applyWindowStyle(rl_root);
        mSearchLoading = (ProgressBar) findViewById(R.id.pb_searching);
        mSearch = (ImageView) findViewById(R.id.iv_sb_search);
        mBackView = (ETIconButtonTextView) findViewById(R.id.btn_back);
        mBackView.setOnClickListener(new ChooseCityClickListener(this));
        mHotCityLayout = (LinearLayout) findViewById(R.id.ll_hotCity);
        mGPSLayout = (LinearLayout) findViewById(R.id.ll_gps);
        mGPSLayout.setOnClickListener(this);
        mSearchLayout = (LinearLayout) findViewById(R.id.ll_search);
        mSearchLayout.setVisibility(View.GONE);
        mSearchList = (ListView) findViewById(R.id.lv_search);
        mAutoLocationCb = (CheckBox) findViewById(R.id.checkBox_settings_autoLocation);
        mAutoLocationCb.setChecked(mSettings.isAutoLocate());
        mAutoLocationCb.setOnClickListener(new AutoLocationToggleListener(this));
        mGpsCityText = (TextView) findViewById(R.id.textView_gpsCity);
        mSearchText = (EditText) findViewById(R.id.edt_selectCity_input);
        mSearchText.addTextChangedListener(new CitySearchTextWatcher(this));
        mSearchText.setOnEditorActionListener(new SearchEditorActionListener(this));
        mSearchText.setOnKeyListener(new SearchKeyListener(this));
        mSearchList.setOnItemClickListener(new CityItemClickListener(this));
        mSearch.setOnClickListener(this);

        // Only add-city mode (fromType 0) passes the added keys to the hot city view; other modes
        // pass null.
        mHotCityView = new HotCityView(this, fromType == 0 ? mCityKeyList : null);
        mHotCityView.setEditable(mRecordHistory);
        mHotCityLayout.addView(mHotCityView.getView());
        mHotCityView.setCityClickListener(new HotCityClickCallback(this));

        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        // fromType values other than 0 and 2 keep the title text from the layout.
        if (fromType == 0) {
            mTitle.setText(R.string.weather_add_city);
        } else if (fromType == 2) {
            mTitle.setText(R.string.choose_city);
        }
        ViewUtils.applyTheme(mBackView, this);
        ViewUtils.applyTheme(mTitle, this);

    }

    /**
     * The search icon runs a search and toggles the keyboard; a tap on the GPS row acts only once
     * mGpsCityInfo holds a located city.
     */
    @Override
    public void onClick(View v) {
        if (v == mSearch) {
            searchCity(true);
        } else {
            if (v == mGPSLayout) {
                if (mGpsCityInfo != null) {
                    // Duplicates are rejected only in add-city mode with history recording on, by
                    // comparing against the located city's key rather than the added-city list.
                    if (isCityAdded(mGpsCityInfo.cityKey, true) && fromType == 0 && mRecordHistory) {
                        Toast.makeText(getApplicationContext(), getString(R.string.oneCityCantBeAddTwice), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The restart path sends the same city fields plus the isNeedRestartActivity
                    // flag through ViewUtils.restartWithIntent instead of setting a result.
                    if (needRestartActivity) {
                        Intent localIntent = new Intent();
                        localIntent.putExtra("isNeedRestartActivity", true);
                        localIntent.putExtra("cityname", mGpsCityInfo.cityName);
                        localIntent.putExtra("citykey", mGpsCityInfo.cityKey);
                        localIntent.putExtra("province", mGpsCityInfo.province);
                        localIntent.putExtra("isFromGPS", true);
                        ViewUtils.restartWithIntent(this, localIntent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("cityname", mGpsCityInfo.cityName);
                        intent.putExtra("citykey", mGpsCityInfo.cityKey);
                        intent.putExtra("province", mGpsCityInfo.province);
                        intent.putExtra("isFromGPS", true);
                        setResult(RESULT_OK, intent);
                        // In choose-city mode (fromType 2) the city goes back only as the activity
                        // result, so no CityChangeEvent is posted.
                        if (fromType != 2) {
                            CityChangeEvent event = new CityChangeEvent();
                            event.type = 1;
                            event.cityName = mGpsCityInfo.cityName;
                            event.cityKey = mGpsCityInfo.cityKey;
                            event.isFromGps = true;
                            EventBus.getDefault().post(event);
                        }
                    }
                    // Both paths clear the pending flag before the screen closes.
                    CityChoiceState.setPending(false);
                    exitActivity();
                }
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_city_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mSettings = AppSettings.getInstance(this);
        mInflater = LayoutInflater.from(this);
        // needRestartActivity, fromType, the key lists and mSettings must all be set before
        // initViews, which reads them.
        needRestartActivity = getIntent().getBooleanExtra("isNeedRestartActivity", false);

        Intent intent = getIntent();
        fromType = getIntent().getIntExtra("fromType", 0);
        mRecordHistory = intent.getBooleanExtra("is_record_history", true);
        // A caller can pass its own key list; only when it passes none are the keys read from the
        // cache, and a passed list without locationCityKey leaves the GPS duplicate check always
        // false.
        mCityKeyList = intent.getStringArrayListExtra("cityKeyList");
        mLocationCityKey = intent.getStringExtra("locationCityKey");
        if (mCityKeyList == null) {
            loadCityKeys();
        }
        initViews();
        // A failure to start location is only printed, so search and hot cities still work without
        // a GPS city.
        try {
            LocationHelper.getInstance(ApplicationManager.context).startLocation(getClass().getName(), locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back first closes an open search panel and clears its text; otherwise it cancels the result
     * when no province code or name has been saved, and still falls through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSearchLayout.getVisibility() == View.VISIBLE) {
                mSearchText.setText("");
                mSearchLayout.setVisibility(View.GONE);
                return true;
            } else if (mSettings.getProvinceCode().equals("") && mSettings.getProvinceName().equals("")) {
                setResult(RESULT_CANCELED);
                exitActivity();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        StatisticsUtil.logEvent("page_view", -102L, 13, 0, "", "");
        super.onResume();
    }

    /**
     * Turns CityInfo search results into rows of a name and a comma-joined region, province and
     * country line.
     */
    class CityAdapter extends BaseAdapter {

        private ArrayList<CityItem> lstItem = new ArrayList<CityItem>();
        StringBuilder sb = new StringBuilder();
        private ViewHolder holder;

        public CityAdapter(ArrayList<CityInfo> lstCityInfo) {
            updateItems(lstCityInfo);
        }

        /**
         * The detail line skips empty parts and skips a province already contained in the region;
         * for example region "Haidian", province "Beijing" and country "China" give "Haidian,
         * Beijing, China", while region "Beijing Haidian" with province "Beijing" gives "Beijing
         * Haidian, China".
         */
        public void updateItems(ArrayList<CityInfo> lstCityInfo) {
            lstItem.clear();
            for (CityInfo cityInfo : lstCityInfo) {
                CityItem item = new CityItem();
                item.cityName = cityInfo.cityName;
                if (!TextUtils.isEmpty(cityInfo.region)) {
                    sb.append(cityInfo.region);
                }
                if (!TextUtils.isEmpty(cityInfo.province) && !cityInfo.region.contains(cityInfo.province)) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(cityInfo.province);
                }
                if (!TextUtils.isEmpty(cityInfo.country)) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(cityInfo.country);
                }
                item.cityDetail = sb.toString();
                lstItem.add(item);
                // sb is shared across items, so it is emptied after each row is built.
                sb.setLength(0);
            }
        }

        @Override
        public int getCount() {
            return lstItem.size();
        }

        /**
         * Returns the position rather than the row data, so a click handler must look the city up
         * by index.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and its ViewHolder from the tag, inflating a new row only when
            // none is given.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.select_city_activity_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.textView1);
                holder.detailView = (TextView) convertView.findViewById(R.id.textView2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CityItem detailItem = lstItem.get(position);
            holder.nameView.setText(detailItem.cityName);
            holder.detailView.setText(detailItem.cityDetail);
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            TextView detailView;
        }

        class CityItem {
            String cityName = "";
            String cityDetail = "";
        }
    }

    @Override
    public int getGestureScale() {
        return 5;
    }

    /**
     * GPS cities are compared against the single located key, and other cities against
     * mCityKeyList, where a null list counts as not added.
     */
    final boolean isCityAdded(String cityKey, boolean isGPS) {
        boolean isAdded = false;
        if (isGPS)
            isAdded = cityKey.equals(mLocationCityKey);
        else {
            if (mCityKeyList != null) {
                isAdded = mCityKeyList.contains(cityKey);
            }
        }
        return isAdded;
    }

    /**
     * what codes for the messages that handler receives; sendMessageByType produces codes 0, 1 and
     * 3.
     */
    private static final int MSG_DEFAULT = 0;
    private static final int MSG_GPS_DETERMINE = 1;
    private static final int MSG_HOT_CITY_LIST = 2;
    private static final int MSG_SEARCH_COMPLETE = 3;
    LocationHelper.CitySearchCallback cityListener = new ChooseCityCallback(this);
    Handler handler = new ChooseCityHandler(this);

    /**
     * An empty trimmed query hides the result panel and spinner; otherwise the spinner shows and
     * SearchCityTask runs with the trimmed text.
     */
    final void searchCity(boolean showKeyboard) {
        String search = mSearchText.getText().toString().trim();
        if (TextUtils.isEmpty(search)) {
            mSearchLayout.setVisibility(View.GONE);
            mSearchLoading.setVisibility(View.GONE);
        } else {
            mSearchLoading.setVisibility(View.VISIBLE);
            ApplicationManager.getExecutor().execute(new SearchCityTask(this, search));
        }
        // toggleSoftInput switches the keyboard's state, so it can close a keyboard that is
        // already open.
        if (showKeyboard) {
            ViewUtils.toggleSoftInput(mSearchText);
        }
    }

    /**
     * Field initializers run when the activity is constructed, so this callback, cityListener and
     * handler already exist when onCreate starts location.
     */
    private LocationHelper.LocationCallback locationListener = new ChooseCityLocateCallback(this);

}
