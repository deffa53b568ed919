/*
 * Builds a two-section grid of hot cities and keeps it filled from a cached server response and a
 * background refresh. The constructor inflates the layout and wires both grids. loadData then
 * posts the cached lists as message 0 and, when the cache is old or missing, runs HotCityLoader,
 * which posts fresh lists as message 1. HotCityHandler copies either payload into nationalCities
 * and internationalCities and calls updateViews, which rebuilds the adapters from those lists. The
 * item click listeners read the same two lists to turn a grid position into a city for
 * OnCityClickListener.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the hot city panel, with one grid of national cities and one of international ones. Data
 * is shown from a cached server response and refreshed in the background when stale. getView
 * returns the inflated layout.
 */
public class HotCityView {
    private LinearLayout layoutNational;
    private LinearLayout layoutInternational;
    private SizedGridView gridNational;
    private SizedGridView gridInternational;
    private HotCityAdapter nationalAdapter;
    private HotCityAdapter internationalAdapter;
    /**
     * Only changes how selected cities are drawn; while it is false, every item uses the plain
     * gray style.
     */
    private boolean editable;
    /**
     * Package-visible so the item click listeners can read it; while it is null, clicks are
     * ignored.
     */
    OnCityClickListener cityClickListener;
    /**
     * Replaced in place by HotCityHandler and shared with the adapters and click listeners, so
     * grid positions index straight into these lists.
     */
    ArrayList<CityInfo> nationalCities = new ArrayList();
    ArrayList<CityInfo> internationalCities = new ArrayList();
    /**
     * Holds city ids that are matched against CityInfo.cityId to mark items selected; null means
     * nothing is marked.
     */
    private ArrayList<String> selectedCities = null;
    private final int hotNationalType = 0;
    private final int hotInternationalType = 1;
    /**
     * Created during construction, so it is bound to the Looper of the thread that builds the
     * view. HotCityLoader posts to it from a background thread so the lists are updated on that
     * thread.
     */
    Handler handler = new HotCityHandler(this);

    /**
     * The result of parseHotCities, carried as the payload of messages 0 and 1.
     */
    class HotCityData {
        ArrayList<CityInfo> nationalCities = new ArrayList();
        ArrayList<CityInfo> internationalCities = new ArrayList();

        private HotCityData() {
        }
    }

    /**
     * Adapts a list of cities to grid cells, keeping only each city's name and selected flag.
     */
    class HotCityAdapter extends BaseAdapter {
        /**
         * Holds the holder of the cell most recently bound; getView reassigns it on every call.
         */
        ViewHolder holder;
        private ArrayList<AdapterItem> items = new ArrayList();

        class AdapterItem {
            String name = "";
            boolean selected = false;

            AdapterItem() {
            }
        }

        class ViewHolder {
            LinearLayout container;
            TextView nameView;

            ViewHolder() {
            }
        }

        public HotCityAdapter(ArrayList<CityInfo> cities) {
            updateItems(cities);
        }

        /**
         * Rebuilds the items from the given list. The adapter keeps no reference to that list, so
         * updateViews calls this again after the lists change.
         */
        public void updateItems(ArrayList<CityInfo> cities) {
            this.items.clear();
            for (int i = 0; i < cities.size(); i++) {
                AdapterItem item = new AdapterItem();
                item.name = cities.get(i).name;
                if (HotCityView.this.selectedCities != null) {
                    item.selected = HotCityView.this.selectedCities.contains(cities.get(i).cityId);
                }
                this.items.add(item);
            }
        }

        public int getCount() {
            return this.items.size();
        }

        /**
         * Returns the position itself; the click listeners look cities up in HotCityView's lists
         * instead.
         */
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Reuses a recycled cell through its tagged ViewHolder and inflates a new one only when
         * none is given.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(HotCityView.this.context, R.layout.select_city_activity_hotitem, null);
                this.holder = new ViewHolder();
                this.holder.nameView = (TextView) convertView.findViewById(R.id.textView1);
                this.holder.container = (LinearLayout) convertView.findViewById(R.id.ll_city);
                convertView.setTag(this.holder);
            } else {
                this.holder = (ViewHolder) convertView.getTag();
            }
            // Uses the theme color for border and text only when the city is selected and the view
            // is editable. Otherwise it uses the gray style; both styles have a 15 dp corner
            // radius.
            if (this.items.get(position).selected && HotCityView.this.editable) {
                ViewUtils.setRoundBackground(this.holder.container, 1, AppConfig.themeColor, AppConfig.themeColor, -1, -1, ViewUtils.dip2px(HotCityView.this.context, 15.0f));
                this.holder.nameView.setTextColor(AppConfig.themeColor);
            } else {
                ViewUtils.setRoundBackground(this.holder.container, 1, HotCityView.this.context.getResources().getColor(R.color.color_cccccc), HotCityView.this.context.getResources().getColor(R.color.color_cccccc), -1, -1, ViewUtils.dip2px(HotCityView.this.context, 15.0f));
                this.holder.nameView.setTextColor(HotCityView.this.context.getResources().getColor(R.color.gray5));
            }
            this.holder.nameView.setText(this.items.get(position).name);
            return convertView;
        }
    }

    /**
     * The third argument is the province for national cities and the country for international
     * ones.
     */
    public interface OnCityClickListener {
        void onCityClick(String cityName, String cityKey, String province);
    }

    private View view;
    private Context context;
    private boolean hideInternational = false;

    /**
     * Holds the time of the last successful hot city request.
     */
    CalendarPreferences weatherSettings;
    /**
     * Holds the last successful raw response, which is stored and read back through its push token
     * accessors.
     */
    AppSettings cityConfig;

    public HotCityView(Context context, ArrayList<String> selectedCities) {
        this.context = context;
        this.selectedCities = selectedCities;
        this.view = LayoutInflater.from(context).inflate(R.layout.hot_city_view, null);
        this.cityConfig = AppSettings.getInstance(context);
        this.weatherSettings = CalendarPreferences.getInstance(context);
        initViews();
        // The cache message is queued, not handled here, so the lists are still empty when the
        // constructor returns. They fill when the handler's Looper processes the message.
        loadData();
    }

    /**
     * Shows the cached lists without waiting for the network. An empty cache, or one that fails to
     * parse, posts nothing.
     */
    private void loadCachedCities() {
        String cached = this.cityConfig.getPushToken();
        if (!TextUtils.isEmpty(cached)) {
            HotCityData data = parseHotCities(cached);
            if (data != null) {
                // Message 0 takes the same path in HotCityHandler as fresh data.
                this.handler.obtainMessage(0, data).sendToTarget();
            }
        }
    }

    private void requestCitiesIfStale() {
        long diffTime = System.currentTimeMillis() - this.weatherSettings.getHotCityRequestTime();
        String cached = this.cityConfig.getPushToken();
        // 300000 ms is five minutes. A request made 4 minutes ago with a cache present is skipped;
        // one made 6 minutes ago, or an empty cache, starts HotCityLoader.
        if (diffTime > 300000 || TextUtils.isEmpty(cached)) {
            ViewUtils.log("立刻请求");
            // Runs off the UI thread; HotCityLoader reports back only through handler.
            ApplicationManager.getInstance().executeBackground(new HotCityLoader(this));
        }
    }

    private void loadData() {
        loadCachedCities();
        requestCitiesIfStale();
    }

    private void initViews() {
        this.layoutNational = (LinearLayout) this.view.findViewById(R.id.ll_national);
        this.gridNational = (SizedGridView) this.view.findViewById(R.id.hot_national);
        // Both grids map clicks through their item click listeners and call updateViews whenever
        // their size changes.
        this.gridNational.setOnItemClickListener(new NationalItemClickListener(this));
        this.gridNational.setOnSizeChangedListener(new NationalSizeChangedListener(this));
        this.layoutInternational = (LinearLayout) this.view.findViewById(R.id.ll_international);
        this.gridInternational = (SizedGridView) this.view.findViewById(R.id.hot_international);
        this.gridInternational.setOnItemClickListener(new InternationalItemClickListener(this));
        this.gridInternational.setOnSizeChangedListener(new InternationalSizeChangedListener(this));
    }

    /**
     * Builds each adapter on the first call and afterwards refreshes its items from the current
     * list. It runs from HotCityHandler and from both grids' size changes, and it touches views,
     * so it must run on the UI thread.
     */
    final void updateViews() {
        if (this.nationalAdapter == null) {
            this.nationalAdapter = new HotCityAdapter(this.nationalCities);
            this.gridNational.setAdapter(this.nationalAdapter);
        } else {
            this.nationalAdapter.updateItems(this.nationalCities);
            this.nationalAdapter.notifyDataSetChanged();
        }
        // Visibility 0 shows the national section and 8 removes it from layout, so an empty list
        // leaves no gap.
        if (this.nationalCities.size() > 0) {
            this.layoutNational.setVisibility(0);
        } else {
            this.layoutNational.setVisibility(8);
        }
        if (this.internationalAdapter == null) {
            this.internationalAdapter = new HotCityAdapter(this.internationalCities);
            this.gridInternational.setAdapter(this.internationalAdapter);
        } else {
            this.internationalAdapter.updateItems(this.internationalCities);
            this.internationalAdapter.notifyDataSetChanged();
        }
        // The international section shows only when it has cities and hideInternational is false.
        if (this.internationalCities.size() <= 0 || this.hideInternational) {
            this.layoutInternational.setVisibility(8);
        } else {
            this.layoutInternational.setVisibility(0);
        }
    }

    public View getView() {
        return this.view;
    }

    /**
     * Returns null when the status is not 1000 or the text is not JSON. Otherwise it returns a
     * HotCityData, whose lists may be empty when data or its arrays are missing.
     */
    HotCityData parseHotCities(String jsonStr) {
        HotCityData hotCityData = null;
        String data = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Any status other than 1000 counts as failure, including a missing one, which optInt
            // reads as 0.
            if (jsonObject.optInt("status") != 1000) {
                ViewUtils.log("server down");
                return null;
            }
            hotCityData = new HotCityData();
            data = jsonObject.optString("data");
            // An empty data field returns an empty HotCityData, which callers treat as success and
            // show as two hidden sections.
            if (!TextUtils.isEmpty(data)) {
                // Throws when data is an array instead of an object, which sends control to the
                // fallback in the catch block.
                JSONObject hots = new JSONObject(data);
                String national = hots.optString("hot_national");
                int i;
                if (!TextUtils.isEmpty(national)) {
                    JSONArray nationalArr = new JSONArray(national);
                    for (i = 0; i < nationalArr.length(); i++) {
                        CityInfo city = new CityInfo();
                        city.fromJson(nationalArr.getJSONObject(i));
                        hotCityData.nationalCities.add(city);
                    }
                }
                String international = hots.optString("hot_international");
                if (!TextUtils.isEmpty(international)) {
                    JSONArray internationalArr = new JSONArray(international);
                    for (i = 0; i < internationalArr.length(); i++) {
                        CityInfo city = new CityInfo();
                        city.fromJson(internationalArr.getJSONObject(i));
                        hotCityData.internationalCities.add(city);
                    }
                    // Returns early once both arrays are parsed. Without an international array
                    // the method falls through to the final return with only national cities.
                    return hotCityData;
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            // the data field may hold a plain array of national cities
            try {
                // data is still null when jsonStr itself failed to parse, so the fallback is
                // skipped and null is returned. If data is an object, new JSONArray(data) throws
                // and the method returns the fresh, empty HotCityData made just before.
                if (!TextUtils.isEmpty(data)) {
                    hotCityData = new HotCityData();
                    JSONArray arr = new JSONArray(data);
                    for (int i = 0; i < arr.length(); i++) {
                        CityInfo city = new CityInfo();
                        city.fromJson(arr.getJSONObject(i));
                        hotCityData.nationalCities.add(city);
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return hotCityData;
    }

    /**
     * Takes effect the next time getView binds a cell, for example after updateViews.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setCityClickListener(OnCityClickListener cityClickListener) {
        this.cityClickListener = cityClickListener;
    }
}
