/*
 * Click handler for the herald view's share button. It reports the click to the action listener
 * and to statistics, then opens a share dialog filled with the current radio item's title, author,
 * cover and share link.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;

class NightHeraldShareClick implements View.OnClickListener {
    final NightHeraldView heraldView;

    NightHeraldShareClick(final NightHeraldView nightHeraldView) {
        this.heraldView = nightHeraldView;
    }

    @Override
    public void onClick(final View view) {
        // Nothing happens until a radio item is loaded. The context must also be a
        // FragmentActivity, because SharePopupDialog is built from one.
        if (this.heraldView.mRadioItem != null && this.heraldView.mContext instanceof FragmentActivity) {
            if (this.heraldView.mActionListener != null) {
                this.heraldView.mActionListener.onShareClick();
            }
            // The listener call and the statistics event come before the dialog is built, so they
            // still fire if the dialog throws.
            StatisticsUtil.onEvent("click", -4011L, 10, 0, "", "");
            try {
                final SharePopupDialog sharePopupDialog = new SharePopupDialog((FragmentActivity)this.heraldView.mContext);
                final RadioItemBean bean = this.heraldView.mRadioItem;
                sharePopupDialog.shareWithContent(bean.title, bean.author, bean.cover, bean.shareLink);
                // The share source is the title and author joined by an em dash.
                sharePopupDialog.setShareSource(bean.title + "\u2014" + bean.author);
                sharePopupDialog.show();
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
