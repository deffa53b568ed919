/*
 * Runs two account actions for an UpdateView. clearData logs out and refreshes push on an IO
 * thread, then ClearDataSubscriber updates the view on the main thread. logout builds a user-name
 * message with a login-type note and hands it to showError.
 */
package cn.ralvitor.ecalendar.pad.setting.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.update.UpdateView;
import cn.ralvitor.ecalendar.pad.push.PushNotifier;
import cn.ralvitor.ecalendar.pad.sync.AccountManager;
import cn.ralvitor.ecalendar.pad.sync.account.AccountLogin;
import cn.ralvitor.padcalendar.R;

public class SettingPresenter implements Cache {

    /**
     * Package-private so ClearDataSubscriber in this package can call the same view.
     */
    UpdateView mSettingView;

    public SettingPresenter(UpdateView settingView) {
        this.mSettingView = settingView;
    }

    public void clearData(final Context context) {
        mSettingView.showProgressDialog();
        rx.Observable.create(subscriber -> {
            AccountLogin.logout(context);
            PushNotifier.getInstance(context.getApplicationContext()).refreshPush();
            subscriber.onNext(null);
            subscriber.onCompleted();
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ClearDataSubscriber(this));
    }

    public void logout(Context mContext, String userName, String loginType) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(loginType)) {
            return;
        }
        // The message starts from the user name stored in AccountManager. The userName argument
        // only decides whether the method continues.
        String message = AccountManager.getInstance(mContext).getUserName();
        // A non-numeric loginType makes Integer.valueOf throw NumberFormatException, which this
        // method does not catch.
        int type = Integer.valueOf(loginType);
        // Types 0 to 6 each append one string resource, and any other type leaves the bare user
        // name. For loginType "2" the view receives the stored name followed by the case-2 string,
        // with type 2.
        switch (type) {
            case 1:
                message += mContext.getResources().getString(R.string.loginNote_sina);
                break;
            case 2:
                message += mContext.getResources().getString(R.string.loginNote_qq);
                break;
            case 3:
                message += mContext.getResources().getString(R.string.loginNote_renren);
                break;
            case 4:
                message += mContext.getResources().getString(R.string.loginNote_baidu);
                break;
            case 5:
                message += mContext.getResources().getString(R.string.loginNote_weixin);
                break;
            case 6:
                message += mContext.getResources().getString(R.string.loginNote_xiaomi);
                break;
            case 0:
                message += mContext.getResources().getString(R.string.loginNote_zhwnl);
                break;
            default:
                break;
        }
        mSettingView.showError(message, type);
    }

    @Override
    public void clear() {

    }

}
