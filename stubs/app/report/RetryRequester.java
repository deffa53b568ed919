/*
 * Stand-in for the one-key login SDK's report sender (renamed ShanYan, not served). Reports are sent
 * at once or kept on the device and sent in batches of "interval"; every send goes through
 * HttpRequest, which reaches no server.
 */
package app.report;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.auth.sdk.network.HttpRequest;
import com.chuanglan.shanyan_sdk.utils.LogUtil;
import com.chuanglan.shanyan_sdk.utils.PrefsUtil;

class RetryRequester {
    final Context context;
    private final String url;
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    final AtomicBoolean timerStarted = new AtomicBoolean();
    final Cache cache = new Cache();
    long interval;
    int retryCount;
    boolean retried;

    RetryRequester(Context context, String url) {
        this.context = context;
        this.url = url;
        this.interval = PrefsUtil.getLong(context, "ri", 100L);
    }

    /** Sends one report now, or keeps it for the next batch. */
    void sendReport(ReportDetails details, boolean sendNow) {
        if (sendNow) {
            List<ReportDetails> one = new ArrayList<>();
            one.add(details);
            send(one, false);
        } else {
            cache.add(details);
        }
    }

    /** Sends the oldest batch of kept reports. */
    void scheduleNext() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(cache.first(), true);
            }
        });
    }

    private void send(List<ReportDetails> reports, boolean fromCache) {
        try {
            JSONArray list = new JSONArray();
            for (ReportDetails report : reports) {
                list.put(report.toJson());
            }
            retryRequest(new JSONObject().put("reports", list), fromCache, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void retryRequest(JSONObject params, boolean fromCache, String url) {
        new HttpRequest(url, context).post(params.toString(), new ResponseCallback(this, fromCache, params, url));
    }

    /** Ends the batch passes; the kept reports wait for the next round. */
    void finish() {
        retryCount = 0;
    }

    /** An accepted send ends the failure round. */
    void handleResponse(JSONObject response) {
        LogUtil.debug("NetworkShanYanLogger", "report accepted", response);
        retried = false;
    }

    /** Reports kept on the device, oldest first. */
    class Cache {
        private final LinkedList<ReportDetails> reports = new LinkedList<>();

        synchronized int count() {
            return reports.size();
        }

        synchronized List<ReportDetails> first() {
            return new ArrayList<>(reports.subList(0, (int) Math.min(reports.size(), interval)));
        }

        synchronized void remove(List<ReportDetails> batch) {
            reports.removeAll(batch);
        }

        synchronized void add(ReportDetails report) {
            reports.add(report);
        }
    }
}
