package cn.ralvitor.ecalendar.pad.remind;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;

/**
 * The reminder screen as its loaders see it: the reminder arrived or is gone, the ad under it
 * arrived (null when there is none) or is cleared.
 */
public interface RemindViewListener {
    void onDataLoaded(Object data);

    void onDataDeleted();

    void onNoticeLoaded(AdDexBean notice);

    void onNoticeCleared();
}
