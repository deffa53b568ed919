/*
 * One process-wide instance turns either a whole city list or a single city into (key, name) pairs
 * and hands them to one pooled task. That task fetches the weather of each pair in turn and queues
 * numbered messages on a main-looper handler, which maps each number to one of the four Callback
 * methods. For each city the callback gets a start call and then a loaded or failed call, and
 * after the loop it gets one closing call. The volatile canceled flag is shared by every run, and
 * a run never clears it. So after cancelRefresh(true), later refreshes fetch nothing and send only
 * the closing call until cancelRefresh(false) is called.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.CityBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;

/**
 * Refreshes the weather of the user's cities on the background pool, one city after another, and
 * reports each on the main thread. A cancelled run stops before its next city.
 */
public class CityManager {

    /** Called on the main thread with the city key and its index in the list. */
    public interface Callback {
        void onWeatherLoadStart(String key, int index);

        void onWeatherLoaded(String key, int index, WeatherInfo weather);

        void onWeatherLoadFailed(String key, int index);

        /** The run is over, also when it was cancelled; the index is the last city tried. */
        void onWeatherRefreshFailed(String key, int index);
    }

    /**
     * Created lazily by getInstance and kept for the life of the process; it holds the application
     * context, so no activity stays referenced.
     */
    private static CityManager instance;
    private final Context context;
    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever thread posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile, so the pool thread sees a cancel made on the UI thread at its next loop check; a
     * fetch already under way still finishes and reports.
     */
    private volatile boolean canceled;

    private CityManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two threads racing on the first call cannot create two instances; the
     * context passed on any later call is ignored.
     */
    public static synchronized CityManager getInstance(Context context) {
        if (instance == null) {
            instance = new CityManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * True stops running refreshes before their next city and keeps new ones from fetching; pass
     * false before starting a fresh refresh.
     */
    public void cancelRefresh(boolean cancel) {
        canceled = cancel;
    }

    /**
     * The keys and names are copied into a new list before the task starts, so indices count from
     * 0 in list order; an empty list yields only the closing call, with key "" and index 0.
     */
    public void refreshAll(ArrayList<CityBean> cities, Callback callback) {
        ArrayList<String[]> targets = new ArrayList<String[]>();
        for (CityBean city : cities) {
            targets.add(new String[]{city.cityKey, city.name});
        }
        refresh(targets, 0, callback);
    }

    /**
     * The index is passed through as given so that the caller can update the matching row; index 3
     * gives a start call with 3, a loaded or failed call with 3, and a closing call with 3.
     */
    public void refreshCity(String cityKey, String cityName, int index, Callback callback) {
        ArrayList<String[]> targets = new ArrayList<String[]>();
        targets.add(new String[]{cityKey, cityName});
        refresh(targets, index, callback);
    }

    private void refresh(final ArrayList<String[]> targets, final int firstIndex, final Callback callback) {
        ApplicationManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The key starts empty and the index at firstIndex, so the closing call has values
                // even when the loop never runs.
                String key = "";
                int index = firstIndex;
                // The flag is read before each city, so a cancel that arrives during a fetch takes
                // effect only after that city's result has been posted.
                for (int i = 0; i < targets.size() && !canceled; i++) {
                    key = targets.get(i)[0];
                    index = firstIndex + i;
                    post(callback, 0, key, index, null);
                    WeatherInfo info = WeatherFetcher.fetchWeatherInfo(context, targets.get(i)[1], key);
                    // A null result from the fetch is reported as a failure (2); any other result
                    // is reported as loaded (1).
                    post(callback, info != null ? 1 : 2, key, index, info);
                }
                // Sent once after the loop, whether it ended normally or was cancelled, with the
                // last key and index tried.
                post(callback, 3, key, index, null);
            }
        });
    }

    /**
     * The codes are 0 for start, 1 for loaded and 2 for failed; any other value ends the run. The
     * info argument is used only with 1.
     */
    private void post(final Callback callback, final int what, final String key, final int index,
                      final WeatherInfo info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (what == 0) {
                    callback.onWeatherLoadStart(key, index);
                } else if (what == 1) {
                    callback.onWeatherLoaded(key, index, info);
                } else if (what == 2) {
                    callback.onWeatherLoadFailed(key, index);
                } else {
                    callback.onWeatherRefreshFailed(key, index);
                }
            }
        });
    }
}
