/*
 * Receives the fertilize request's result and shows either the failure text or the success string
 * as a toast. Both go through runOnUiThread, so they appear on the UI thread whatever thread calls
 * back.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

class ShifeiRequestCallback implements WishingRecommendManager.TaskCallback {

    ShifeiRequestCallback(WishingMineAdapter adapter) {
        this.adapter = adapter;
    }

    final WishingMineAdapter adapter;

    @Override
    public void onFail(String message) {
        adapter.activity.runOnUiThread(new ShowMessageRunnable(this, message));
    }

    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new ShifeiSuccessToastRunnable(this));
    }

}
