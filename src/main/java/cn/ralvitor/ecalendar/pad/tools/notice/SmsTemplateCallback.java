/*
 * Callback for the birthday SMS template request that decides which template BirthdaySmsActivity
 * shows. On success it picks a random template from smsListResponse.data, unless currentIndex is
 * -1 or the list is empty. On retry or failure it appends the bundled default_sms_bless texts and
 * then picks one at random. onPartial only shows a network-error toast, and onStart and onProgress
 * do nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.bean.net.BirthSmsListResponseBean;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.Random;

class SmsTemplateCallback implements CallbackHolder.ExtendedCallback {
    final BirthdaySmsActivity activity;

    SmsTemplateCallback(BirthdaySmsActivity smsActivity) {
        this.activity=smsActivity;
    }

    private void loadDefaultTemplates() {
        String[] bless = this.activity.activity.getResources().getStringArray(R.array.default_sms_bless);
        for (int i = 0; i < bless.length; i++) {
            BirthSmsListResponseBean.SmsTemplate template = new BirthSmsListResponseBean.SmsTemplate();
            // Template ids follow array position, starting at 0.
            template.id = i;
            template.content = bless[i];
            this.activity.smsListResponse.data.add(template);
        }
        // Defaults are appended to whatever data already holds, so the random range covers all
        // entries; for example, nextInt 7 with 3 entries gives index 1.
        this.activity.currentIndex = Math.abs(new Random().nextInt()) % this.activity.smsListResponse.data.size();
        this.activity.showCurrentSms();

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRetry(Object object) {
        loadDefaultTemplates();
        MLog.e("返回了空");
    }

    @Override
    public void onFail(Object object) {
        loadDefaultTemplates();
        MLog.e(activity.appContext.getString(R.string.net_error));
    }

    @Override
    public void onProgress(Object object) {
    }

    @Override
    public void onSuccess(Object object) {
        // When currentIndex is -1 or the list is empty, currentIndex is kept unchanged before
        // showCurrentSms runs.
        if (this.activity.currentIndex == -1 || this.activity.smsListResponse.data.size() <= 0) {

        } else {
            this.activity.currentIndex = Math.abs(new Random().nextInt()) % this.activity.smsListResponse.data.size();
        }
        this.activity.showCurrentSms();
    }

    @Override
    public void onPartial(Object object) {
        ViewUtils.showToast(activity.appContext, R.string.net_error);
    }
}
