/*
 * Declares eight host callbacks: one query for whether the page is editable and seven
 * notifications for mode, night, loading, refresh, paging and dismissal.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

public interface PermissionGuideCallback {
    boolean isPageEditable();

    void onCalendarModeChanged();

    void setNightMode(boolean isNightMode);

    void setLoading(boolean isLoading);

    void onRefresh();

    void showPreviousPage();

    void showNextPage();

    void onDialogDismiss();
}
