/*
 * Bridges a BooleanCallback to the activity, so whoever fires the toggle turns the activity's
 * loading on or off.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

/**
 * Passes the toggle on to setLoadingEnabled.
 */
class LoadingStateListener implements UGCDataListActivity.BooleanCallback {
    final UGCDataListActivity activity;

    LoadingStateListener(UGCDataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean state) {
	    activity.setLoadingEnabled(state);
    }
}
