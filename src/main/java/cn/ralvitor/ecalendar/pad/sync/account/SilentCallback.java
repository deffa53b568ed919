/*
 * JSON callback for ApiResponse requests whose cache, success and error results are all dropped.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import cn.ralvitor.ecalendar.pad.common.net.ApiClient;
import cn.ralvitor.ecalendar.pad.common.net.ApiResponse;

// 不处理任何回调结果
class SilentCallback extends ApiClient.JsonCallback<ApiResponse> {
    @Override
    public void onCache(ApiResponse response) {

    }

    @Override
    public void onSuccess(ApiResponse response) {

    }

    @Override
    public void onError(com.android.volley.VolleyError error) {

    }
}
