package cn.ralvitor.ecalendar.pad.remind;

/**
 * What the reminder screens load: the ad under a reminder and the reminder itself.
 */
public interface RemindDataSource {
    void loadAd(ResultCallback callback, boolean isOffline, long adId);

    void loadUgcAd(ResultCallback callback, int ugcAdId);

    void loadRemind(int eventId, ResultCallback callback);
}
