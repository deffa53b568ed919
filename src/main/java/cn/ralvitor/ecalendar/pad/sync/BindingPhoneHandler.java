/*
 * Handler that applies the results of bind requests, such as those BindPhoneRequestThread posts,
 * to BindingPhoneSecondActivity. Code 100 shows a loading text, falling back to a change or bind
 * message chosen by changeMode. 1000 reports success and closes screens depending on the mode.
 * 1001 shows a failure toast chosen by an Integer tag. 1002 reads the server JSON: statuses 1017
 * and 1018 open dialogs, and any other status shows desc or a generic failure.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.event.BindPhoneEvent;
import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

class BindingPhoneHandler extends Handler {

    final BindingPhoneSecondActivity activity;

    BindingPhoneHandler(BindingPhoneSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                // sendEmptyMessage(100) leaves obj null, which TextUtils.isEmpty treats as empty,
                // so the default text for changeMode is used.
                String status = (String) msg.obj;
                if (!TextUtils.isEmpty(status)) {
                    activity.loadingView.setText(status);
                } else {
                    if (activity.changeMode) {
                        activity.loadingView.setText(R.string.change_ing);// 更换手机号提示
                    } else {
                        activity.loadingView
                                .setText(R.string.binding_ing);
                    }
                }
                activity.loadingView.setVisibility(View.VISIBLE);
                break;
            case 1000:
                activity.loadingView.setVisibility(View.GONE);
                // arg1 == 1 only shows the log-off success toast. Any other value requests a code
                // and publishes a BindPhoneEvent.
                if (msg.arg1 == 1) {
                    ViewUtils.showToast((Context) activity,
                            R.string.bindLogoffSuccess);
                } else {
                    activity.requestCode();
                    de.greenrobot.event.EventBus.getDefault().post(new BindPhoneEvent());
                }

                // In change or bind mode only the static current second-screen instance is
                // finished; otherwise BindPhoneActivity.currentActivity is finished too and this
                // activity leaves through exitActivity.
                if (activity.changeMode || activity.bindMode) {
                    if (BindingPhoneSecondActivity.current != null) {
                        BindingPhoneSecondActivity.current.finish();
                    }
                } else {
                    if (BindPhoneActivity.currentActivity != null) {
                        BindPhoneActivity.currentActivity.finish();
                    }
                    activity.exitActivity();
                }
                break;
            case 1001:
                activity.loadingView.setVisibility(View.GONE);
                Integer tag5 = (Integer) msg.obj;
                // Tag 0 shows the already-bound text and tag 1 the binding-failure text;
                // BindPhoneRequestThread always sends 1 with this code.
                if (tag5 == 0) {
                    ViewUtils.showToast(BindingPhoneSecondActivity.current,
                            activity.getString(R.string.user_center_phone_has_binding));
                } else if (tag5 == 1) {
                    ViewUtils.showToast(activity,
                            activity.getString(R.string.binding_fail));
                }
                break;
            case 1002:
                try {
                    activity.loadingView.setVisibility(View.GONE);
                    // obj is the parsed reply that BindPhoneRequestThread sends for any status
                    // other than 1000.
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    if (jsonObject != null) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // Statuses 1017 and 1018 read tip, and sub_tip, from the data object; if
                        // data is absent, the exception is caught below after the loading view has
                        // been hidden.
                        if (jsonObject.optInt("status") == 1017) {// 弹窗显示
                            activity.showErrorDialog(data.optString("tip"));
                        } else if (jsonObject.optInt("status") == 1018) {// 注销状态
                            activity.showLogoffDialog(
                                    data.optString("tip"),
                                    data.optString("sub_tip"));
                        } else {
                            // optString yields an empty string when desc is missing, which selects
                            // the generic binding_fail text.
                            if (TextUtils.isEmpty(jsonObject.optString("desc"))) {
                                ViewUtils.showToast((Context) BindingPhoneSecondActivity.current,
                                        R.string.binding_fail);
                            } else {
                                ViewUtils.showToast(BindingPhoneSecondActivity.current,
                                        jsonObject.optString("desc"));
                            }
                        }
                    } else {
                        ViewUtils.showToast((Context) BindingPhoneSecondActivity.current,
                                R.string.binding_fail);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }
}
