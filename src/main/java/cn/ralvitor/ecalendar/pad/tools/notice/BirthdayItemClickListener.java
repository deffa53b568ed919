/*
 * Handles taps on the tabs of BirthdayQuickAddActivity, whose views carry their tab position as
 * the tag. Taps on the current tab or on a finished tab are ignored. If the current festival has
 * unsaved edits, a shared ConfirmDialog asks before leaving, and both of its buttons get listeners
 * that hold this listener and the target position. Otherwise the tab switches at once.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.padcalendar.R;

class BirthdayItemClickListener implements View.OnClickListener {

    final BirthdayQuickAddActivity activity;

    BirthdayItemClickListener(BirthdayQuickAddActivity quickAddActivity) {
        this.activity = quickAddActivity;
    }

    @Override
    public void onClick(View view) {
        // The cast works only if every tab view's tag was set to its Integer position.
        int position = (int) view.getTag();
        if (position == this.activity.selectedIndex) {
            return;
        }
        if (this.activity.tabDone[position])
            return;
        if (this.activity.isChanged(this.activity.festivals[this.activity.selectedIndex])) {
            // The dialog is built once and its title and message never change, but the buttons are
            // set again on every tap because the target position differs each time.
            if (this.activity.infoDialog == null) {
                this.activity.infoDialog = new ConfirmDialog(this.activity.activity);
                this.activity.infoDialog.setTitleText(this.activity.appContext.getString(R.string.warn));
                this.activity.infoDialog.setMessageText(this.activity.appContext.getString(R.string.save_birth_warning));
            }
            this.activity.infoDialog.setNegativeButton(this.activity.appContext.getString(R.string.zanbu), new TabClickListener(this, position));
            this.activity.infoDialog.setPositiveButton(this.activity.appContext.getString(R.string.hao), new NextTabClickListener(this, position));
            this.activity.infoDialog.show();
        } else {
            // selectedIndex is updated before selectTab so that later taps compare against the new
            // tab.
            this.activity.selectedIndex = position;
            this.activity.selectTab(this.activity.selectedIndex);
        }
    }
}
