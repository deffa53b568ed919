package cn.ralvitor.ecalendar.pad.weather;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Hashtable;

import cn.ralvitor.ecalendar.pad.bean.AlmanacFortune;
import cn.ralvitor.ecalendar.pad.bean.AlmanacResult;
import cn.ralvitor.ecalendar.pad.common.DataCache;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/**
 * Loads a person's fortune of the day from the fortune service and keeps the last good answer
 * (status 1000) in DataCache with the day it was fetched. Call requestFortune off the main thread.
 */
public class AlmanacDataLoader {
    /** DataCache key of the last fortune; the almanac lists use 86400000 + sign index. */
    private static final int CACHE_KEY = 86400100;

    /**
     * The daily-fortune endpoint. The tree names none, so until it is set every request fails and
     * the callers fall back to the cache or their defaults.
     */
    public static String fortuneUrl;

    /** Set when the fortune profile was overwritten: the cached fortune is another person's. */
    public static boolean hidden;
    /** Set once a fortune has been fetched and cached in this process. */
    public static boolean ready;

    private final Context context;
    private final Gson gson = new Gson();

    public AlmanacDataLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Asks the service for the fortune of the person in params (name, gender, birthDate, birthTime); null when nothing parses. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public AlmanacFortune requestFortune(Hashtable params) {
        HttpManager.addCommonParams(context, params);
        String result = HttpManager.getInstance().post(fortuneUrl, params);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        AlmanacFortune fortune;
        try {
            fortune = gson.fromJson(result, AlmanacFortune.class);
        } catch (Exception e) {
            ViewUtils.logError("fortune: " + e);
            return null;
        }
        if (fortune != null && fortune.status == 1000) {
            CachedFortune cached = new CachedFortune();
            cached.date = today();
            cached.fortune = fortune;
            DataCache.getInstance(context).putJson(CACHE_KEY, gson.toJson(cached));
            hidden = false;
            ready = true;
        }
        return fortune;
    }

    /** The cached fortune; only today's unless anyDay; none while the profile has changed since. */
    public AlmanacFortune loadFortune(boolean anyDay) {
        if (hidden) {
            return null;
        }
        String json = DataCache.getInstance(context).getJson(CACHE_KEY);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            CachedFortune cached = gson.fromJson(json, CachedFortune.class);
            if (cached == null || (!anyDay && !today().equals(cached.date))) {
                return null;
            }
            return cached.fortune;
        } catch (Exception e) {
            ViewUtils.logError("fortune cache: " + e);
            return null;
        }
    }

    /**
     * Today's fortune as the today list shows it (total score and the love, career and wealth
     * parts): the cached one when fromCache, else a fresh answer for the stored person.
     */
    public AlmanacResult loadResult(boolean fromCache) {
        AlmanacFortune fortune = fromCache ? loadFortune(false) : HttpManager.requestFortuneTrend(context, 0);
        if (fortune == null) {
            return null;
        }
        AlmanacResult result = new AlmanacResult();
        result.status = fortune.status;
        AlmanacFortune.AlmanacScore score = fortune.score;
        if (score != null && score.love != null && score.career != null && score.wealth != null) {
            result.scoreDetail = new AlmanacResult.ScoreDetail();
            result.scoreDetail.score = score.total;
            result.scoreDetail.love = scoreItem(score.love);
            result.scoreDetail.career = scoreItem(score.career);
            result.scoreDetail.wealth = scoreItem(score.wealth);
        }
        return result;
    }

    private static AlmanacResult.Item scoreItem(AlmanacFortune.ScoreItem from) {
        AlmanacResult.Item item = new AlmanacResult.Item();
        item.score = from.score;
        return item;
    }

    private static String today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + ViewUtils.formatTwoDigits(c.get(Calendar.MONTH) + 1)
                + ViewUtils.formatTwoDigits(c.get(Calendar.DAY_OF_MONTH));
    }

    private static class CachedFortune {
        String date;
        AlmanacFortune fortune;
    }
}
