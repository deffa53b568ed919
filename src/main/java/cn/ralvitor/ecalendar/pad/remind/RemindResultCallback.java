/*
 * Moves ResultCallback outcomes onto the UI thread. A success posts the result to the remind view,
 * and a failure clears the notice.
 */
package cn.ralvitor.ecalendar.pad.remind;

class RemindResultCallback implements ResultCallback {

    final RemindActivityHolder host;

    RemindResultCallback(RemindActivityHolder host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Object result) {
        host.activity.runOnUiThread(new ResultPostFromCallback(this, result));
    }

    @Override
    public void onFailure(String tip) {
        // The tip text is not used, so every failure just clears the notice.
        host.activity.runOnUiThread(new RefreshFromCallback(this));
    }
}
