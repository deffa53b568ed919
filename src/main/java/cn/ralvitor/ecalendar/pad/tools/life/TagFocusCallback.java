/*
 * Runs when a notice card's focus animation ends. It hides the overlay and saves a remind for the
 * card's item. When the save returns a positive id, it stores that id, starts a sync for it,
 * refreshes the remind buttons, bumps the shown focus count and posts a RemindEvent on the default
 * EventBus. Otherwise it shows a toast asking the user to retry.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import cn.ralvitor.ecalendar.pad.bus.event.RemindEvent;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

class TagFocusCallback extends AnimatorListenerAdapter {
    final LifeNoticeCard card;

    TagFocusCallback(LifeNoticeCard card) {
        this.card = card;
    }

    @Override
    public void onAnimationEnd(Animator result) {
        super.onAnimationEnd(result);
        // The overlay is cleared and hidden before the save, so it goes away whether or not the
        // save works.
        this.card.overlay.removeAllViews();
        this.card.overlay.setVisibility(View.GONE);
        long remindId = this.card.saveRemind();
        // A zero or negative id from saveRemind is a failed save and skips every update below.
        if (remindId > 0) {
            this.card.item.remindId = remindId;
            // The id is cast down to int for the sync call; an id above Integer.MAX_VALUE would
            // wrap around.
            SyncManager.getInstance(this.card.activity).sync((int) remindId, 5, 8, 8001);
            this.card.refreshRemindButtons();
            LifeNoticeCard lifeNoticeCard = this.card;
            // The count is raised locally by one instead of being fetched again, so 41 followed
            // becomes 42 on screen.
            lifeNoticeCard.item.focusNum = lifeNoticeCard.item.focusNum + 1;
            // The count label is shown only for a positive total and is hidden otherwise.
            if (this.card.item.focusNum > 0) {
                this.card.countView.setVisibility(View.VISIBLE);
                TextView textView = this.card.countView;
                int i = R.string.str_tag_focus_num;
                Object[] objArr = new Object[1];
                objArr[0] = ViewUtils.formatCount((long) this.card.item.focusNum);
                textView.setText(this.card.activity.getString(i, objArr));
            } else {
                this.card.countView.setVisibility(View.GONE);
            }
            RemindEvent event = new RemindEvent();
            event.remindId = remindId;
            event.itemId = this.card.item.itemId;
            // The event carries both the new remind id and the item id, so subscribers can match
            // the remind to its item.
            EventBus.getDefault().post(event);
            return;
        }
        ViewUtils.showToast(this.card.activity, "未保存成功，请重试");
    }
}
