/*
 * Shows hourly AQI as a horizontal bar chart. bindHours keeps only the hours that carry an AQI
 * string, finds the largest value, and passes both to HourAdapter. Each bar's height is scaled
 * against that maximum and coloured by its level. The section is hidden when the list is null,
 * empty or holds no AQI at all. The adapter is created on the first bind and reused afterwards.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.HourWeatherData;
import cn.ralvitor.ecalendar.pad.common.customviews.WeatherRecyclerView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class HourForecastView {
    private Context context;
    private WeatherRecyclerView recyclerView;
    private HourAdapter adapter;
    private LinearLayout contentLayout;
    private ArrayList<HourWeatherData> hours;
    private View rootView;

    public HourForecastView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_environment_hour, null);
        initRecycler(rootView);
    }

    /**
     * One eighth of the screen width, so 1600 px gives 200 px and about eight items fill the
     * screen.
     */
    private int getItemWidth() {
        return context.getResources().getDisplayMetrics().widthPixels / 8;
    }

    private void initRecycler(View rootView) {

        recyclerView = (WeatherRecyclerView) rootView.findViewById(R.id.lv_hour_environment);
        recyclerView.setPeacockArgs("cn.ralvitor.ecalendar.pad.tools.weather.EnvironmentHourView", "air_hour");
        // Turns off the overscroll effect at the ends of the row.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
    }

    public void bindHours(ArrayList<HourWeatherData> hourWeathers) {
        if(hourWeathers==null){
            contentLayout.setVisibility(View.GONE);
            return;
        }
        if(hourWeathers.size()<=0){
            contentLayout.setVisibility(View.GONE);
            return;
        }

        contentLayout.setVisibility(View.VISIBLE);
        hours = hourWeathers;
        boolean aqiExist = false;
        // The first pass only checks whether any hour has an AQI; it keeps looping after a hit.
        for (int i = 0; i < hourWeathers.size(); i++) {
            if(hourWeathers.get(i).airQuality!=null&&!TextUtils.isEmpty(hourWeathers.get(i).airQuality.aqi)){
                aqiExist = true;
            }
        }
        if(!aqiExist){
            contentLayout.setVisibility(View.GONE);
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        ArrayList<HourItem> items = new ArrayList<>();
        int max = 0;
        // The second pass builds the items and the maximum, parsing each AQI string as an integer.
        for (int i = 0; i < hourWeathers.size(); i++) {
            if(hourWeathers.get(i).airQuality!=null&&!TextUtils.isEmpty(hourWeathers.get(i).airQuality.aqi)){
                HourItem item = new HourItem();
                item.aqi = hourWeathers.get(i).airQuality.aqi;
                item.time = hourWeathers.get(i).airQuality.time;
                items.add(item);
                // For values 40, 120 and 75, max ends at 120.
                if(max<Integer.valueOf(item.aqi)) {
                    max = Integer.valueOf(item.aqi);
                }
            }
        }
        // Always true here, since the first pass found at least one AQI.
        if(items.size()>0) {
            // items are set before the adapter is attached, so getItemCount never sees null.
            if (adapter == null) {
                adapter = new HourAdapter(context);
                adapter.setItems(items, max);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(items, max);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Takes the two characters before the last two, so a string ending in "1430" gives "14"
     * followed by the hour character. The string needs at least four characters.
     */
    private String formatHour(String hour) {
        return hour.substring(hour.length() - 4, hour.length() - 2) + "时";
    }

    public View getRoot() {
        return rootView;
    }

    public class HourAdapter extends RecyclerView.Adapter<HourAdapter.HourViewHolder> {
        private Context context;
        private ArrayList<HourItem> items;
        /**
         * Largest AQI among the current items; every bar height is relative to it.
         */
        private int maxAqi;

        public HourAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(ArrayList<HourItem> items,int maxAqi) {
            this.items = items;
            this.maxAqi = maxAqi;
        }

        @Override
        public HourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root's layout attributes are not applied;
            // setMinimumWidth sets each item's width instead.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_environment_hour, null);
            view.setMinimumWidth(getItemWidth());
            return new HourViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HourViewHolder holder, int position) {
            HourItem item = items.get(position);
            holder.bind(item, maxAqi);
        }

        public class HourViewHolder extends RecyclerView.ViewHolder {
            TextView aqiView;
            TextView timeView;
            View barView;

            public HourViewHolder(View itemView) {
                super(itemView);
                aqiView = (TextView) itemView.findViewById(R.id.tv_aqi);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
                barView = itemView.findViewById(R.id.view_bar);
            }

            /**
             * A maximum of 0 (every AQI is zero) becomes 1, which avoids division by zero. Height
             * is aqi × 80 / max in dp, so 60 with a max of 120 gives 40dp. The highest value
             * always gets the full 80dp.
             */
            public void bind(HourItem item, int maxAqi) {
                if(!TextUtils.isEmpty(item.aqi)) {
                    if (maxAqi == 0) {
                        maxAqi = 1;
                    }
                    aqiView.setText(item.aqi);
                    timeView.setText(formatHour(item.time));
                    int barMaxHeight = 80;
                    int barHeight = Integer.valueOf(item.aqi) * barMaxHeight / maxAqi;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) barView.getLayoutParams();
                    params.height = ViewUtils.dip2px(HourAdapter.this.context, barHeight);
                    barView.setLayoutParams(params);
                    setBarColor(ViewUtils.getAqiLevel(item.aqi));
                }
            }

            /**
             * Levels 0 to 5 make the bar visible with a matching colour. Any other level makes it
             * invisible, which keeps its space in the layout.
             */
            private void setBarColor(int level) {
                switch (level) {
                    case 0:
                        barView.setVisibility(View.VISIBLE);
                        ViewUtils.setRoundBackground(barView,2,context.getResources().getColor(R.color.environment_good),context.getResources().getColor(R.color.environment_good));
                        break;
                    case 1:
                        barView.setVisibility(View.VISIBLE);
                        ViewUtils.setRoundBackground(barView,2,context.getResources().getColor(R.color.environment_moderate),context.getResources().getColor(R.color.environment_moderate));
                        break;
                    case 2:
                        barView.setVisibility(View.VISIBLE);
                        ViewUtils.setRoundBackground(barView,2,context.getResources().getColor(R.color.environment_lightly),context.getResources().getColor(R.color.environment_lightly));
                        break;
                    case 3:
                        barView.setVisibility(View.VISIBLE);
                        ViewUtils.setRoundBackground(barView,2,context.getResources().getColor(R.color.environment_moderately),context.getResources().getColor(R.color.environment_moderately));
                        break;
                    case 4:
                        barView.setVisibility(View.VISIBLE);
                        ViewUtils.setRoundBackground(barView,2,context.getResources().getColor(R.color.environment_heavily),context.getResources().getColor(R.color.environment_heavily));
                        break;
                    case 5:
                        barView.setVisibility(View.VISIBLE);
                        ViewUtils.setRoundBackground(barView,2,context.getResources().getColor(R.color.environment_severely),context.getResources().getColor(R.color.environment_severely));
                        break;
                    default:
                        barView.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * One chart entry, holding the AQI and time strings copied from an hour's airQuality.
     */
    class HourItem {
        String aqi;
        String time;
    }
}
