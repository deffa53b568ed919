/*
 * Handles the result of one request made by RetryRequester. With retryOnFailure set, the request
 * sends the oldest cached report. Success removes that report and schedules the next while
 * retryCount stays positive, and any other outcome calls finish. A network failure retries once
 * through retryRequest with the same params and url, guarded by the requester's shared retried
 * flag.
 */
package app.report;

import app.auth.sdk.network.RequestCallback;

import com.chuanglan.shanyan_sdk.utils.LogUtil;
import com.chuanglan.shanyan_sdk.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseCallback extends RequestCallback {
    final JSONObject params;
    final RetryRequester requester;
    final String url;
    final boolean retryOnFailure;

    ResponseCallback(RetryRequester requester, boolean retryOnFailure, JSONObject params, String url) {
        this.requester = requester;
        this.retryOnFailure = retryOnFailure;
        this.params = params;
        this.url = url;
    }

    @Override
    public void onSuccess(String response) {
        LogUtil.debug("NetworkShanYanLogger","onSuccess", response);
        try {
            if (StringUtil.isNotEmpty(response)) {
                JSONObject json = new JSONObject(response);
                // optInt returns 0 when "r1" is absent, so a response without that key counts as
                // success.
                if (json.optInt("r1") == 0) {
                    if (this.retryOnFailure) {
                        // Removes the cache's first entry, matching the oldest report that this
                        // send carried.
                        this.requester.cache.remove(this.requester.cache.first());
                        RetryRequester client = this.requester;
                        // Counts down the pending sends, e.g. 3 becomes 2 and schedules another,
                        // while 1 becomes 0 and stops.
                        int i = client.retryCount - 1;
                        client.retryCount = i;
                        if (i > 0) {
                            client.scheduleNext();
                        }
                    }
                    // Runs on every success, whether or not this was a cached-report send.
                    this.requester.handleResponse(json);
                } else if (this.retryOnFailure) {
                    this.requester.finish();
                }
            } else if (this.retryOnFailure) {
                this.requester.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.retryOnFailure) {
                this.requester.finish();
            }
        }
    }

    @Override
    public void onFailure(String errorCode, String errorMsg) {
        try {
            LogUtil.debug("NetworkShanYanLogger","onFailure",errorCode, errorMsg);
            // The flag lives on the requester, so only one retry happens until RetryTask or
            // IntervalUpdater clears it.
            if (!this.requester.retried) {
                this.requester.retried = true;
                this.requester.retryRequest(this.params, this.retryOnFailure, this.url);
            } else if (this.retryOnFailure) {
                this.requester.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
