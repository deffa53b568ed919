package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

public interface WebPageCallback {
    void onBackPressed();

    void onRefresh();

    void onPageStart();

    void onPageFinished();

    void loadUrl(String url);

    void setProgress(int newProgress);

    void setTitleColor(int color);

    void setShareParams(int logMap2, int nid, int hType, int shareType, int contentType, String oldTitle, String editTitle, String editUrl);

    void showNovelInfo(CalendarDay info);
}
