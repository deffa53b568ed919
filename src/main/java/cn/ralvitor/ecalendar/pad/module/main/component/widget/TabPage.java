package cn.ralvitor.ecalendar.pad.module.main.component.widget;

/**
 * A page of the life tab pager. Its host redraws it when the host pauses, reloads it from the top,
 * filters its ads, refreshes the selected page, and tells it when it is viewed, shown or the
 * configuration changed.
 */
public interface TabPage {
    void refreshAdapter();

    void onDataChanged();

    void clearAdapter();

    void pauseCards();

    void filterAds(boolean isFilter);

    void refreshWithKeyword(boolean isRefresh);

    void scrollToTop();
}
