/*
 * Presenter behind an AccountView: it registers with the default EventBus when built and stays
 * registered until clear() is called. clearData logs out and resets push on an io thread, then
 * reports back through ClearDataSubscriber on the main thread. A posted ValueHolderG or
 * CalendarEvent triggers, after 500 ms, a loading dismissal and a refresh of the note, record and
 * day counts from CalendarDbManager. logout builds a login note from the stored nickname and a
 * string chosen by login mode.
 */
package cn.ralvitor.ecalendar.pad.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.account.view.AccountView;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.push.AppPushManager;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import cn.ralvitor.ecalendar.pad.sync.params.ValueHolderG;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import base.util.log.Logger;

public class AccountPresenter implements Cache {
    /**
     * Counts above this are shown as "999+".
     */
    private static final int MAX_UGC_NUM = 999;

    AccountView mView;

    public AccountPresenter(AccountView view) {
        //view层
        mView = view;
        // Registration is what routes ValueHolderG and CalendarEvent posts to the
        // onEventMainThread methods, so clear() must unregister to stop them.
        EventBus.getDefault().register(this);
    }

    /**
     * 格式化UGC数量，超过上限时显示为999+
     */
    private String formatUgcNum(int num) {
        // For example, 1000 gives "999+" while 999 gives "999".
        return num > MAX_UGC_NUM ? MAX_UGC_NUM + "+" : String.valueOf(num);
    }

    @Override public void clear() {
        EventBus.getDefault().unregister(this);
    }

    public void clearData(final Context context) {
        mView.showProgressDialog();
        // Emits one null after logout and push reset so that ClearDataSubscriber.onNext runs and
        // tells the view the data is cleared.
        Observable.create((Subscriber<? super Object> subscriber) -> {
            AccountManager.logout(context);

            AppPushManager.getInstance(context.getApplicationContext()).reset();

            subscriber.onNext(null);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClearDataSubscriber(this));
    }

    /**
     * 根据登录方式拼接登录提示并显示
     */
    public void logout(Context context, String loginResult, String openMode) {
        // If either argument is null or empty, no note is shown at all.
        if (!TextUtils.isEmpty(loginResult) && !TextUtils.isEmpty(openMode)) {

            String loginNote = AccountPrefs.getInstance(context).getUserNick();
            // A non-numeric openMode makes Integer.valueOf throw NumberFormatException.
            int nMode = Integer.valueOf(openMode);
            // Modes 0 to 6 append a mode string to the nickname; any other value shows the bare
            // nickname with that mode.
            switch (nMode) {
                case 0:
                    loginNote += context.getResources().getString(R.string.loginNote_zhwnl);
                    break;
                case 1:
                    loginNote += context.getResources().getString(R.string.loginNote_sina);
                    break;
                case 2:
                    loginNote += context.getResources().getString(R.string.loginNote_qq);
                    break;
                case 3:
                    loginNote += context.getResources().getString(R.string.loginNote_renren);
                    break;
                case 4:
                    loginNote += context.getResources().getString(R.string.loginNote_baidu);
                    break;
                case 5:
                    loginNote += context.getResources().getString(R.string.loginNote_weixin);
                    break;
                case 6:
                    loginNote += context.getResources().getString(R.string.loginNote_xiaomi);

                default:
                    break;
            }
            this.mView.showLoginNote(loginNote, nMode);

        }
    }

    public void onEventMainThread(ValueHolderG event) {

        // The 500 ms delay moves the value off the main thread, so observeOn brings it back before
        // touching the view.
        Observable.just(event)
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ValueHolderG v) -> {
                    this.mView.dismissLoading();
                    refreshUGC();
                }, Throwable::printStackTrace);

    }

    /**
     * 刷新UGC数量
     */
    public void refreshUGC() {
        // Uses the application context held by ApplicationManager, not a caller's context.
        CalendarDbManager calendarDbManager = CalendarDbManager.getInstance(ApplicationManager.context);
        // If any count query throws, the trace is printed and the view keeps its old counts.
        try {
            String noteUgc = formatUgcNum(calendarDbManager.getNoteCount());
            String taskUgc = formatUgcNum(calendarDbManager.getRecordCount());
            String festivalUgc = formatUgcNum(calendarDbManager.getDayCount());
            this.mView.showUgcCounts(noteUgc, taskUgc, festivalUgc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计设定的提醒事件
     */
    public void statisticRemindEvent(String task) {
        // Blank tasks are not reported; otherwise the task is sent wrapped as a JSON object with a
        // single "task" key.
        if (!StringUtils.isBlank(task)) {
            try {
                JSONObject js_data = new JSONObject();
                js_data.put("task", task);
                StatisticsUtils.reportEvent("click", -222L, 22, 0, "", js_data.toString());
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Handled the same way as a ValueHolderG.
     */
    public void onEventMainThread(CalendarEvent event) {

        // A CalendarEvent arrives on the main thread, then waits 500 ms before the loading is
        // dismissed and the counts are refreshed.
        Observable.just(event)
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((CalendarEvent v) -> {
                    this.mView.dismissLoading();
                    refreshUGC();
                }, Throwable::printStackTrace);

    }

}
