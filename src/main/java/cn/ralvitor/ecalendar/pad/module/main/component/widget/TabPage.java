package cn.ralvitor.ecalendar.pad.module.main.component.widget;

/**
 * A page of the life tab pager, told by its host when it is viewed, shown, hidden, refreshed or
 * reloaded.
 */
public interface TabPage {
    void onPageView();

    void refresh();

    void onConfigChanged();

    void setVisibleToUser(boolean isVisible);

    void setActive(boolean isActive);

    void reload();

    void onShow();
}
