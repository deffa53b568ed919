package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;

import org.json.JSONObject;

import cn.psea.sdk.PeacockManager;

/** Reports the use of a page's promotion (theme ad) to the ad platform the page was set up with. */
public class StatisticsManager {
    private static StatisticsManager instance;
    private final Context context;
    private PeacockManager peacockManager;
    private int pageType;

    private StatisticsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    /** The page (its ad type) whose promotion is reported from now on. */
    public void init(PeacockManager peacockManager, int pageType) {
        this.peacockManager = peacockManager;
        this.pageType = pageType;
    }

    /** The user chose not to use the promotion shown. */
    public void markNotUsed() {
        if (peacockManager == null) {
            return;
        }
        JSONObject args = new JSONObject();
        try {
            args.put("type", pageType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        peacockManager.onEvent(context, "not_use", args);
    }

    /** Forgets the page set up; called when the app's last screen closes. */
    public static synchronized void reset() {
        instance = null;
    }
}
