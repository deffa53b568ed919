/*
 * Handler that turns praise result codes posted by WishListAdapter and ItemPraiseListener into
 * toasts on the thread that created the adapter. Code 1000 shows the wish_praise_outstrip text,
 * 1001 shows the success text, and 1002 refreshes the list and then shows the failure text. Any
 * other code is ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class PraiseMessageHandler extends Handler {
    final WishListAdapter adapter;

    PraiseMessageHandler(WishListAdapter adapter1) {
        this.adapter = adapter1;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                ViewUtils.showToast(this.adapter.context, this.adapter.context.getResources().getString(R.string.wish_praise_outstrip));
                return;
            case 1001:
                ViewUtils.showToast(this.adapter.context, this.adapter.context.getResources().getString(R.string.wish_praise_success));
                return;
            // The refresh rebinds every row from its data, so a water icon that the click listener
            // switched ahead of time goes back to whatever praiseState holds.
            case 1002:
                this.adapter.notifyDataSetChanged();
                ViewUtils.showToast(this.adapter.context, this.adapter.context.getResources().getString(R.string.wish_praise_failed));
                return;
            default:
                return;
        }
    }
}
