/*
 * Turns message codes into toasts on the adapter's activity. Code 1001 shows wish_praise_success,
 * 1002 wish_praise_failed, 1000 wish_praise_outstrip and MSG_WHAT_HAD_SHIFEI (1004)
 * wish_had_shifei; any other code shows nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * It is built with no Looper argument as an adapter field, so it handles messages on the Looper of
 * the thread that constructed the adapter.
 */
class WishMessageHandler extends Handler {

    final WishingMineAdapter adapter;

    WishMessageHandler(WishingMineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                ViewUtils.showToast(adapter.activity,
                        adapter.activity.getResources().getString(R.string.wish_praise_success));
                break;
            case 1002:
                ViewUtils.showToast(adapter.activity,
                        adapter.activity.getResources().getString(R.string.wish_praise_failed));
                break;
            case 1000:
                ViewUtils.showToast(adapter.activity,
                        adapter.activity.getResources().getString(R.string.wish_praise_outstrip));
                break;
            case WishingMineAdapter.MSG_WHAT_HAD_SHIFEI:
                ViewUtils.showToast(adapter.activity,
                        adapter.activity.getResources().getString(R.string.wish_had_shifei));
                break;
        }
    }
}
