/*
 * Requests weather data on a background thread through ApplicationManager and hands one day of it
 * to a ResultCallback. Most constructors start a request at once: by page type through
 * CacheLoadRunnable, or by a pair of keys through RemoteLoadRunnable. The boolean-only constructor
 * only prepares state for a later requestPage call. notifyResult picks which day of a WeatherData
 * is delivered.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;

public class DataPresenter {
    private final int modeList = 2;

    private final int modeGrid = 3;

    ChargeManager dataStore;
    protected ApplicationManager appManager = null;
    boolean forceRefresh;
    Context context;

    private ResultCallback listener = null;
    /**
     * Java runs field initializers before any constructor body, so this handler already exists
     * when a constructor queues a request.
     */
    Handler resultHandler = new ResultHandler(this);

    public DataPresenter(Context context, ApplicationManager appManager, ResultCallback callback, String keyCurr, String keyCompare) {
        this.context = context;
        this.appManager = appManager;
        this.listener = callback;
        dataStore = ChargeManager.getInstance(context);
        requestByKeys(keyCurr, keyCompare);
    }

    public DataPresenter(Context context, ApplicationManager appManager, ResultCallback callback, int type) {
        this.context = context;
        this.appManager = appManager;
        this.listener = callback;
        reload(type);
    }

    public DataPresenter(Context context, ApplicationManager appManager, ResultCallback callback, int type, boolean isForce) {
        this.context = context;
        this.appManager = appManager;
        this.listener = callback;
        this.forceRefresh = isForce;
        reload(type);
    }

    /**
     * Unlike the other constructors, this one queues no request, so the caller must call
     * requestPage afterwards.
     */
    public DataPresenter(Context context, ApplicationManager appManager, ResultCallback callback, boolean forceRefresh) {
        this.context = context;
        this.appManager = appManager;
        this.listener = callback;
        this.forceRefresh = forceRefresh;
        dataStore = ChargeManager.getInstance(context);
    }

    private void reload(int type) {
        dataStore = ChargeManager.getInstance(context);
        requestPage(type);
    }

    /*根据类型加载数据*/
    public synchronized void requestPage(int type) {
        appManager.executeBackground(new CacheLoadRunnable(this, type));
    }

    /*根据key加载数据*/
    private synchronized void requestByKeys(String key, String key1) {
        appManager.executeBackground(new RemoteLoadRunnable(this, key, key1));
    }

    /**
     * A todayIndex of -1 falls back to the first day: with -1 and a three-day list, day 0 is
     * delivered. Nothing is delivered when the listener or data is null, when the list is null, or
     * when the index is past its end, which includes an empty list.
     */
    void notifyResult(WeatherData weatherData) {
        if (listener != null && weatherData != null) {
            int index = weatherData.getTodayIndex();
            if (index == -1) {
                index = 0;
            }
            if (weatherData.dayList == null) {
                return;
            }
            if (index >= weatherData.dayList.size()) {
                return;
            }
            WeatherDayBean weatherDayBean = weatherData.dayList.get(index);
            listener.onResult(weatherDayBean);
        }
    }


    public interface ResultCallback {

        void onResult(WeatherDayBean weatherDayBean);

    }

}
