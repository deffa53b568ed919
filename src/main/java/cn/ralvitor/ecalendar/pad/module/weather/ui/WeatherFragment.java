package cn.ralvitor.ecalendar.pad.module.weather.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.module.weather.component.adapter.WeatherAdapter;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;
import cn.ralvitor.padcalendar.R;

/**
 * One city's page of the weather pager: a list holding that city's WeatherPageView (through
 * WeatherAdapter). The page's results come back through WeatherFragmentCallback; a new background
 * url is handed to the pager's WeatherFragmentListener.
 */
public class WeatherFragment extends Fragment {

    /** What the city page reports: a load result with the background url, or a pull to refresh. */
    public interface WeatherFragmentCallback {
        void onResult(Boolean result, String url);

        void onRefresh();
    }

    public interface WeatherFragmentListener {
        void onBackgroundChanged(String url);
    }

    /** Told when the page's list comes to rest. */
    public interface ScrollObserver {
        void onScrollIdle();
    }

    ScrollObserver scrollObserver;
    private WeatherFragmentListener listener;
    private WeatherAdapter adapter;
    private String backgroundUrl = "";

    public static WeatherFragment newInstance(int index, String cityKey) {
        WeatherFragment fragment = new WeatherFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("cityKey", cityKey);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(WeatherFragmentListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WeatherAdapter(getActivity(), cityId());
        adapter.setCallback(new WeatherAdapter.WeatherAdapterCallback() {
            @Override
            public void onResult(Boolean ok, String url) {
                if (Boolean.TRUE.equals(ok) && !TextUtils.isEmpty(url) && !url.equals(backgroundUrl)) {
                    backgroundUrl = url;
                    if (listener != null) {
                        listener.onBackgroundChanged(url);
                    }
                }
            }

            @Override
            public void onRefresh() {
                adapter.refresh();
            }
        });
        adapter.setItems(cityDays());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new WeatherFragmentScrollListener(this));
        return recyclerView;
    }

    /** The stored id of the page's city, by which WeatherPageView finds it; -1 when it is not stored. */
    private int cityId() {
        Cursor cursor = CalendarDatabase.getInstance(getActivity()).getWeatherCacheByKey(getArguments().getString("cityKey"));
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The single list entry: today's forecast of the city from the cache, or an empty day. */
    private ArrayList<WeatherDayBean> cityDays() {
        ArrayList<WeatherDayBean> days = new ArrayList<>();
        WeatherData data = WeatherFetcher.loadCachedWeather(getActivity(), getArguments().getString("cityKey"));
        int today = data == null ? -1 : data.getTodayIndex();
        days.add(today >= 0 && today < data.dayList.size() ? data.dayList.get(today) : new WeatherDayBean());
        return days;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }
    }

    public void share() {
        if (adapter != null) {
            adapter.share();
        }
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    /** The page became the current one; it reloads unless disUpdate says the data is current. */
    public void onPageSelected(boolean disUpdate) {
        if (!disUpdate && adapter != null) {
            adapter.refresh();
        }
    }

    public void refresh(boolean showToast) {
        if (showToast && getActivity() != null) {
            Toast.makeText(getActivity(), R.string.getweathering, Toast.LENGTH_SHORT).show();
        }
        if (adapter != null) {
            adapter.refresh();
        }
    }
}
