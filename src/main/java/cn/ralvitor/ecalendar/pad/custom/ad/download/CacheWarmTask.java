/*
 * Sends a request to each URL in the list on the AsyncTask background thread, retrying once when
 * the returned code is not 200; setUrls must be called before execute.
 */
package cn.ralvitor.ecalendar.pad.custom.ad.download;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class CacheWarmTask extends AsyncTask<Void, Integer, Void> {
    ArrayList<String> urls;

    public void setUrls(ArrayList<String> argUrls) {
        urls = argUrls;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            int code = HttpManager.getInstance().sendRequest(url);
            // The retry's result is not checked, so each URL gets at most two requests.
            if (code != HttpURLConnection.HTTP_OK) {
                HttpManager.getInstance().sendRequest(url);
            }
        }
        return null;
    }
}
