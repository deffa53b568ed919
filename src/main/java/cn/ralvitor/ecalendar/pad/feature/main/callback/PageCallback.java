package cn.ralvitor.ecalendar.pad.feature.main.callback;

/** The main screen, which a tab page asks to switch to another tab (by its fragment tag). */
public interface PageCallback {

    void switchTab(String tag);
}
