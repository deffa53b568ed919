/*
 * Turns the result of a comment report into a toast on NightDiscussActivity. Statuses 1000, 4010
 * and 1005 each select their own string. Any other status, and any network error, shows the
 * failure string.
 */
package cn.ralvitor.ecalendar.pad.night;

import com.android.volley.VolleyError;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class ReportResultCallback extends NetRequest.JsonCallback {
        final NightDiscussActivity activity;

        ReportResultCallback(NightDiscussActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(BaseResponse baseResponse) {
            // The base handler runs first, and the toast is shown after it.
            super.onSuccess(baseResponse);

            String msg;
            switch (baseResponse.status) {
                case 1000:
                    msg = activity.getString(R.string.jubao_success);
                    break;
                case 4010:
                    msg = activity.getString(R.string.jubao_thread_delete);
                    break;
                case 1005:
                    msg = activity.getString(R.string.jubao_exist);
                    break;
                default:
                    msg = activity.getString(R.string.jubao_failed);
                    break;
            }
            // Uses the application context rather than the activity for the toast.
            ViewUtils.showToast(activity.getApplicationContext(), msg);
        }

        @Override
        public void onError(VolleyError volleyError) {
            ViewUtils.showToast(activity.getApplicationContext(), R.string.jubao_failed);
        }
    }
