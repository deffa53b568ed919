package cn.ralvitor.ecalendar.pad.remind;

/**
 * Holds the floating reminder card still while the page scrolls (1002) and lets it float again
 * afterwards (1003).
 */
class RemindScrollListener implements RemindScrollView.OnScrollListener {
    final AlarmRemindActivity activity;

    RemindScrollListener(AlarmRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(boolean scrolling) {
        activity.handler.sendEmptyMessage(scrolling ? 1002 : 1003);
    }
}
