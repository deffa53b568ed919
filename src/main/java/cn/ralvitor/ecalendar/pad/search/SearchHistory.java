/*
 * Loads saved search history from a preferences file into a static list shared by every instance,
 * and can wipe that file. Each getInstance call builds a new object on the application context, or
 * on the app-wide context when given null. Every construction reloads the static list from the
 * stored JSON.
 */
package cn.ralvitor.ecalendar.pad.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchHistory {
    private static final List<String> sHistory = new LinkedList<>();
    private String prefName = "SearchPreferences";
    private String historyKey = "SearchHis";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Context context;

    public SearchHistory(Context context) {
        this.context = context;
        // From Honeycomb on the file is opened in multi-process mode; on earlier versions it is
        // opened private.
        preferences = this.context.getSharedPreferences(prefName,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                        ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        editor = preferences.edit();
        loadHistory();
    }

    public static SearchHistory getInstance(Context context) {
        SearchHistory searchHistory;
        if (context == null) {
            searchHistory = new SearchHistory(ApplicationManager.appContext);
        } else {
            searchHistory = new SearchHistory(context.getApplicationContext());
        }
        return searchHistory;
    }

    private void loadHistory() {
        String history = preferences.getString(historyKey, "");
        List<String> historyList = new ArrayList<>();

        // An empty string, a parse failure or a null result leaves the list empty: the catch keeps
        // the new ArrayList, and the null check skips adding.
        if (!TextUtils.isEmpty(history)) {
            try {
                historyList = new Gson().fromJson(history, new HistoryTypeToken(this).getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sHistory.clear();
        if (historyList != null) {
            sHistory.addAll(historyList);
        }
    }

    public void clearHistory() {
        // Removes every key in the preferences file, not only the history key; sHistory keeps its
        // entries until the next load.
        editor.clear().apply();
    }

}
