/*
 * Moves ResultCallback outcomes onto the holder activity's UI thread: success posts a
 * ResultPostFromHolder carrying the result, and failure posts a RefreshFromHolder.
 */
package cn.ralvitor.ecalendar.pad.remind;

class RemindCallbackImpl implements ResultCallback {

    final RemindActivityHolder controller;

    RemindCallbackImpl(RemindActivityHolder controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(final Object result) {
        controller.activity.runOnUiThread(new ResultPostFromHolder(this, result));
    }

    @Override
    public void onFailure(String message) {
        controller.activity.runOnUiThread(new RefreshFromHolder(this));
    }

}
