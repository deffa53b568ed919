/*
 * Handles a tab tap by replacing any pending message 1002 with one delayed 2500 ms, so repeated
 * taps restart the delay, then scrolls the activity to that section.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

class AlmanacTabListener implements TabBar.OnTabSelectListener {
    final AlmanacModernChineseActivity activity;

    AlmanacTabListener(AlmanacModernChineseActivity act) {
        activity = act;
    }

    @Override
    public void onItemSelected(int position) {
        activity.handler.removeMessages(1002);
        activity.handler.sendEmptyMessageDelayed(1002, 2500);
        activity.scrollToSection(position);
    }
}
